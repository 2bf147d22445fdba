/*
 * Calls RemoteServiceFactory.create on each api() call, using the holder's context and the same
 * ApiProvider config as ApiClient.
 */
package com.smart.scan.api

import appcontext.AppContextHolder
import com.lib.remote.RemoteServiceFactory
import com.smart.scan.lib.request.ScanApi

/**
 * The recognition (scan) Retrofit service, built with the app's shared RemoteConfig.
 */
object SmartAi {

    @JvmStatic
    fun api(): ScanApi =
        RemoteServiceFactory.create(AppContextHolder.getContext(), ScanApi::class.java, ApiProvider.remoteConfig)
}
