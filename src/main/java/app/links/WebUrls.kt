/*
 * Builds web page addresses from string resources, which are read through AppContextHolder's
 * context. Some getters pass the resource text through buildUrl, which puts ApiConfig's protocol
 * prefix in front of it. Others return the resource text unchanged, so those resources must
 * already hold complete URLs. @JvmStatic lets Java callers use these members as static methods.
 */
package app.links

import androidx.annotation.StringRes
import appcontext.AppContextHolder
import com.smart.scan.R
import com.smart.scan.api.ApiConfig

class WebUrls {

    companion object UrlProvider {

        const val BEIAN_URL = "https://beian.miit.gov.cn"

        // ===================== URL 构建 =====================
        @JvmStatic
        fun buildUrl(path: String): String {
            // Plain concatenation, with nothing inserted or trimmed between the two parts, so the
            // path must not begin with the prefix itself.
            return ApiConfig.getHttpProtocolPrefix() + path
        }

        @JvmStatic
        fun getUrlByRes(@StringRes resId: Int): String {
            // The lookup needs AppContextHolder to hold a context before any getter is called.
            val path = AppContextHolder.ctx().getString(resId)
            return buildUrl(path)
        }

        // ===================== 各个 URL getter =====================
        @JvmStatic
        fun getTeenagerProtocolUrl(): String {
            // Returned as it is, without the protocol prefix that getUrlByRes would add.
            return AppContextHolder.ctx()
                .getString(R.string.url_teenager_protocol)
        }

        @JvmStatic
        fun getVipUrl(): String {
            // The resource holds only a path, and buildUrl puts the protocol prefix in front of
            // it.
            return getUrlByRes(R.string.url_vip)
        }

        @JvmStatic
        fun getVipUpgradeUrl(): String {
            return getUrlByRes(R.string.url_vip_upgrade)
        }

        @JvmStatic
        fun getUserProtocolUrl(): String {
            return AppContextHolder.ctx()
                .getString(R.string.url_user_protocol)
        }

        @JvmStatic
        fun getCallCenterUrl(): String {
            return getUrlByRes(R.string.url_call_center)
        }

        @JvmStatic
        fun getPrivacyUrl(): String {
            return AppContextHolder.ctx()
                .getString(R.string.url_privacy)
        }

        @JvmStatic
        fun getPrivacySummaryUrl(): String {
            return AppContextHolder.ctx()
                .getString(R.string.url_privacy_summary)
        }

        @JvmStatic
        fun getKidsPrivacyUrl(): String {
            return AppContextHolder.ctx()
                .getString(R.string.url_kids_privacy)
        }
    }
}
