/*
 * Exposes the app's network services as static entries callable from Java. api() calls
 * RemoteServiceFactory.create on every call. The config, core and report APIs come from
 * ApiProvider's apiFactory. Every config accessor returns the same ApiProvider.remoteConfig.
 * handleError maps a response code to a UI action and to the stop-or-continue answer that callers
 * branch on.
 */
package com.smart.scan.api

import appcontext.AppContextHolder
import com.lib.aitutor.api.AiTutorApi
import com.lib.main_service.IMainService
import com.lib.remote.RemoteServiceFactory
import com.lib.remote.RemoteConfig
import app.service.ServiceLocator

/**
 * Entry to the app's Retrofit services and to the RemoteConfig their responses are decoded with
 * (ResponseDecodeInterceptor.decode on streaming lines).
 */
object ApiClient {

    /** The AI tutor Retrofit service, built with the app's shared RemoteConfig. */
    @JvmStatic
    fun api(): AiTutorApi =
        RemoteServiceFactory.create(AppContextHolder.getContext(), AiTutorApi::class.java, ApiProvider.remoteConfig)

    @JvmStatic
    fun service(): ConfigApi = ApiProvider.apiFactory.configApi

    @JvmStatic
    fun coreApi(): CoreApi = ApiProvider.apiFactory.coreApi

    @JvmStatic
    fun reportApi(): ReportApi = ApiProvider.apiFactory.reportApi

    val config: RemoteConfig
        @JvmName("remoteConfig") get() = ApiProvider.remoteConfig

    @JvmStatic
    fun config(): RemoteConfig = ApiProvider.remoteConfig

    @JvmStatic
    fun getConfig(): RemoteConfig = ApiProvider.remoteConfig

    @JvmStatic
    fun requestConfig(): RemoteConfig = ApiProvider.remoteConfig

    @JvmStatic
    fun getDecodeKey(): RemoteConfig = ApiProvider.remoteConfig

    /**
     * Acts on an error code a decoded response carried: 401 (login required) opens the login
     * page, 403 (VIP required) the VIP page with the feature's statistics. Returns true when the
     * code ends the request, i.e. for every code but the success code.
     */
    @JvmStatic
    @JvmOverloads
    fun handleError(code: Int, msg: String?, statisticsType: String? = null, tabType: String? = null): Boolean {
        // The login branch compares against the configured cookie-expired code, not a literal.
        // when takes the first match, so if that code is also 403, only the login page opens.
        when (code) {
            ApiProvider.remoteConfig.userCookieExpiredCode -> ServiceLocator.getAccountService().gotoLogin(null, null)
            // Missing statistics values are sent as empty strings, so the map never holds null.
            403 -> IMainService.opt().goVip(
                mapOf("statisticsType" to (statisticsType ?: ""), "tabType" to (tabType ?: ""))
            )
        }
        // The result does not depend on the branches above. With a success code of 200, code 200
        // gives false and 500 gives true, even though 500 opened nothing.
        return code != ApiProvider.remoteConfig.successResponseCode
    }

    @JvmStatic
    @JvmOverloads
    fun handleErrorCode(code: Int, msg: String?, statisticsType: String? = null, tabType: String? = null): Boolean =
        handleError(code, msg, statisticsType, tabType)

    /**
     * These aliases forward to handleError without statistics, so a 403 opens the VIP page with
     * empty statisticsType and tabType.
     */
    @JvmStatic
    fun handleRemoteError(code: Int, msg: String?): Boolean = handleError(code, msg)

    @JvmStatic
    fun isFatal(code: Int, msg: String?): Boolean = handleError(code, msg)
}
