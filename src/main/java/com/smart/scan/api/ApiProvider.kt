/*
 * Holds the single RemoteConfig that every API service in this package is built with, and an
 * ApiFactory that turns the endpoint interfaces into callable services through
 * RemoteServiceFactory. The config supplies the common headers and query parameters, the domain
 * from ApiConfig, decryption through CryptoUtils and the streaming endpoints listed by the AI
 * tutor service. The header, parameter and list providers build fresh collections on every call,
 * so changes to ticket, privacy or trial state show up in the next call.
 */
package com.smart.scan.api

import android.os.Build
import appcontext.AppContextHolder
import com.lib.remote.RemoteConfig
import com.lib.remote.RemoteServiceFactory
import com.lib.service_aitutor.IAiTutorService
import privacy.PrivacyStore
import app.service.ServiceLocator
import app.trial.TrialModeManager
import app.util4.AppConfig
import app.util4.CryptoUtils
import java.util.HashMap

object ApiProvider {
    @JvmField
    val apiFactory: ApiFactory = ApiFactory()

    @JvmField
    val remoteConfig: RemoteConfig = object : RemoteConfig {
        public override val userCookieExpiredCode: Int
            get() = 401

        public override fun provideCommonHeaders(): Map<String, String> {
            val headers = HashMap<String, String>()
            val ticket = ServiceLocator.getAccountService().getTicket()
            // With no ticket, or an empty one, the header is left out entirely rather than sent
            // blank.
            if (!ticket.isNullOrEmpty()) {
                headers.put("Scan-Ticket", ticket.toString())
            }
            // These flags appear only in their positive case, Not=1 while privacy is not yet
            // agreed and Trialmode=true in trial mode, and are otherwise absent.
            if (!PrivacyStore.isPrivacyAgreed()) {
                headers.put("Not", "1")
            }
            if (TrialModeManager.isTrialMode()) {
                headers.put("Trialmode", "true")
            }
            return headers
        }

        public override fun providerDomain(): String {
            return ApiConfig.getProviderDomain()
        }

        public override fun provideCommonQueryParams(): Map<String, String> {
            val params = HashMap<String, String>()
            params.put("os", "1")
            params.put("osVerCode", Build.VERSION.SDK_INT.toString())
            params.put("osVerName", Build.VERSION.RELEASE)
            params.put("appVerCode", AppConfig.getVersionCode().toString())
            params.put("appVerName", AppConfig.getVersionName())
            params.put("channel", AppConfig.getChannel())
            params.put("packageName", AppConfig.getPackageName())
            val statisticsService = ServiceLocator.getStatisticsService()
            val uid = statisticsService.get50Uid()
            // Falls back to the account service's device uid when the statistics uid is empty,
            // while nouid below still reports firstGetUidIsEmpty on its own.
            if (uid.isEmpty()) {
                params.put("uid", ServiceLocator.getAccountService().getDeviceUid().toString())
            } else {
                params.put("uid", uid.toString())
            }
            params.put("nouid", statisticsService.firstGetUidIsEmpty.toString())
            // Read on each call, so every parameter map carries the epoch milliseconds of when it
            // was built.
            params.put("timestamp", System.currentTimeMillis().toString())
            return params
        }

        public override fun transformDecryption(encryption: String?): String {
            return CryptoUtils.decrypt(encryption)
        }

        public override val requireSignInApis: List<String>
            get() = ArrayList<String>()

        public override val streamingApis: List<String>
            get() {
            // Returns a new list each time: empty when the tutor service instance is null or lists
            // no APIs, otherwise a copy of its entries, so callers cannot alter the service's own
            // list.
            val streamingApis = ArrayList<String>()
            val aiTutorService = IAiTutorService.getInstance()
            val apis = if (aiTutorService != null) aiTutorService.streamingApis else null
            if (apis == null || apis.size == 0) return streamingApis
            streamingApis.addAll(apis)
            return streamingApis
        }
    }

    /**
     * The shared RemoteConfig, which IMainService.optRemoteConfig() hands out through this call.
     */
    @JvmStatic
    fun getInstance(): RemoteConfig = remoteConfig

    class ApiFactory {
        val remoteConfig: RemoteConfig
            get() = ApiProvider.remoteConfig

        /**
         * Each access calls RemoteServiceFactory.create with the app context and the shared
         * config.
         */
        val configApi: ConfigApi
            get() = RemoteServiceFactory.create(AppContextHolder.getContext(), ConfigApi::class.java, this.remoteConfig)

        val reportApi: ReportApi
            get() = RemoteServiceFactory.create(AppContextHolder.getContext(), ReportApi::class.java, this.remoteConfig)

        val coreApi: CoreApi
            get() = RemoteServiceFactory.create(AppContextHolder.getContext(), CoreApi::class.java, this.remoteConfig)

    }
}
