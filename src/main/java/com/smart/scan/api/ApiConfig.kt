package com.smart.scan.api

import android.text.TextUtils
import com.galdetix.env.JalvaVex

class ApiConfig {

    companion object {
        const val projectName = "scan"  // 工程名称
        const val httpsPrefix = "https://"
        const val httpPrefix = "http://"

        // 环境切换：若为 null 或者为 “normal” 则使用 JalvaVex 中该工程的环境
        private var envOverride: String? = null

        /**
         * The override is read on every getEnv call, so later URLs follow it while already-built
         * ones keep the old host.
         */
        fun setEnvOverride(env: String?) {
            envOverride = env
        }

        @JvmStatic
        fun getEnvOverride(): String? = envOverride

        // 环境切换：优先使用手动设置的环境
        fun getEnv(): String? {
            // A blank override or the literal "normal" both defer to JalvaVex, so passing
            // either one is how to clear a manual choice.
            return if (!TextUtils.isEmpty(envOverride) && !TextUtils.equals(
                    envOverride,
                    "normal"
                )
            ) envOverride else JalvaVex.getProjectEnv(projectName)
        }

        // 若是正式环境，返回线上域名，否则返回对应测试环境的域名
        fun buildBaseUrl(https: Boolean): String {
            val env = getEnv()
            // A custom env that is a whole base url (e.g. "http://127.0.0.1:8080") is used as the
            // base url itself.
            if (env != null && (env.startsWith(httpPrefix) || env.startsWith(httpsPrefix))) return env
            // Non-online environments build the host from the env name, e.g. env "dev" gives
            // "scan.dev.test-host.example".
            val domain =
                if (JalvaVex.isOnline(env)) "scan.app-host.example" else "scan.${env}.test-host.example"

            return if (https) "$httpsPrefix$domain" else "$httpPrefix$domain"
        }

        fun getBaseUrl(): String {
            return buildBaseUrl(true)
        }

        @JvmStatic
        fun getProviderDomain(): String = getBaseUrl()

        @JvmStatic
        fun getHttpProtocolPrefix(): String = httpsPrefix
    }

}
