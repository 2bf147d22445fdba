/*
 * Declares a counting service that is resolved from ServiceLocator by path. It takes URLs and
 * model and class-file MD5 values keyed by string, can preload from file paths, and counts an
 * image path or bitmap, passing the results to an ICountCallback.
 */
package com.lib.service_count

import android.content.Context
import android.graphics.Bitmap
import app.service.ServiceLocator
import com.lib.service.services.IBaseService
import java.util.ArrayList
import kotlin.jvm.JvmStatic

interface ICountService : IBaseService {
    fun setUrl(key: String, url: String)

    fun putModelFileMd5(key: String, md5: String)

    fun putClassFileMd5(key: String, md5: String)

    fun preLoad(context: Context, paths: ArrayList<String>)

    fun count(context: Context, imgPath: String, bmp: Bitmap?, callback: ICountCallback?)

    companion object {
        // If the locator returns null, this non-null cast throws instead of yielding null.
        val service: ICountService
            get() = ServiceLocator.getService("/count/service") as ICountService

        @JvmStatic
        fun opt(): ICountService {
            return service
        }
    }
}
