/*
 * Hands out the result-sync and upload Retrofit services. Each access asks RemoteServiceFactory
 * again, with the app context and the main service's remote config.
 */
package com.lib.bizcommon.api

import appcontext.AppContextHolder
import com.lib.main_service.IMainService
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory

/**
 * The result-sync and upload Retrofit services, built with the RemoteConfig the main service
 * provides (the app's shared one).
 */
object ApiHolder {

    @JvmStatic
    val api: ResultsApi
        get() = RemoteServiceFactory.create(AppContextHolder.getContext(), ResultsApi::class.java, remoteConfig())

    @JvmStatic
    fun getUploadApi(): UploadApi =
        RemoteServiceFactory.create(AppContextHolder.getContext(), UploadApi::class.java, remoteConfig())

    /**
     * An answer that is null or not a RemoteConfig makes this cast throw, so both services need
     * the main service to provide one.
     */
    private fun remoteConfig(): RemoteConfig = IMainService.opt().optRemoteConfig() as RemoteConfig
}
