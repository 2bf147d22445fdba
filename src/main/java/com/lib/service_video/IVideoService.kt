/*
 * Exposes a factory that builds a video controller inside a given container view, looked up at
 * runtime through a service locator path.
 */
package com.lib.service_video

import android.content.Context
import android.view.ViewGroup
import com.lib.service.services.IBaseService
import app.service.ServiceLocator

interface IVideoService : IBaseService {
    fun createVideo(context: Context, container: ViewGroup): IVideoController

    companion object {
        @JvmStatic
        fun opt(): IVideoService? = ServiceLocator.getService("/video/service") as IVideoService?

        @JvmStatic
        fun getService(): IVideoService? = opt()
    }
}
