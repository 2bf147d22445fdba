/*
 * Turns deeplink strings into ARouter navigation, and can put a feature-authorization check, a VIP
 * page or a login flow in front of the navigation. openDeeplink fills in the package-name
 * placeholder and merges query parameters with caller parameters. dealDeeplinkWithCheckVip then
 * either navigates at once or first runs openFeature with a CheckVipAction that does the
 * navigation once the check passes. openFeatureWithLogin sends a featureAuth3 request whose
 * OpenFeatureRequestCallback runs the action on success, starts login on 401 and retries through
 * LoginResultCallback, or opens the VIP page on 403. The remaining public helpers classify link
 * strings by plain substring matching.
 */
package com.smart.scan.route

import android.util.Log
import appcontext.AppContextHolder
import com.alibaba.android.arouter.facade.Postcard
import com.lib.base.callback.ICallback
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.remote.RequestCallback
import com.lib.service_armeasure.IArMeasureService
import com.smart.scan.api.featureAuth3
import com.smart.scan.armeasure.ArMeasurePromptDialog
import com.smart.scan.os.VisibleObserver
import app.listener.DeeplinkRouter
import executor.BackgroundExecutor
import app.logging.MagicianLogger
import app.service.ServiceLocator
import app.device2.StatisticsReporter2
import app.toast.ToastUtils2
import app.trial.TrialModeManager
import app.util4.UrlUtils

class Router {
    companion object {
        private const val LOG_TAG = "Router"

        /**
         * isInnerRoute returns true for non-http links containing any of these paths.
         */
        private val CAMERA_PATHS = arrayOf(
            "/ar/activity/camera",
            "/aitutor/activity/questioncamera"
        )

        // Links containing one of these paths are not reported by isExternalRoute
        private val FEATURE_PATHS = arrayOf(
            "/ar/activity/main",
            "/ar/activity/subFeatures",
            "/ar/activity/video",
            "activity/debug"
        )

        /**
         * Overload for Java callers that have no extra parameters to pass.
         */
        @JvmStatic
        fun openDeeplink(url: String?) {
            openDeeplink(url, null)
        }

        @JvmStatic
        fun openDeeplink(url: String?, params: Map<String, Any>? = null) {
            Log.d(LOG_TAG, "dealDeeplink: $url")
            // Blank or unsupported urls are dropped without any feedback to the user.
            when {
                url.isNullOrBlank() -> return

                !DeeplinkRouter.isSupported(url) -> return

                else -> {
                    val link = url.replace(
                        "{scan_2345}",
                        AppContextHolder.ctx().packageName
                    )

                    if (link.isNullOrEmpty()) return

                    // The query is parsed only when a "?" is present, so "x/y?key_check_vip=1"
                    // yields a map with key_check_vip mapped to "1".
                    var map: Map<String, Any>? = null
                    if (link.contains("?")) {
                        map = UrlUtils.parseQueryParams(link)
                    }

                    // Routing uses the link without its query string, so parameters reach the
                    // target only through this map. Caller params are added after query params, so
                    // the caller's value wins on a duplicate key.
                    dealDeeplinkWithCheckVip(
                        UrlUtils.stripQuery(link),
                        HashMap<String, Any>().apply {
                            if (!map.isNullOrEmpty()) putAll(map)
                            if (!params.isNullOrEmpty()) putAll(params)
                        }
                    )
                }
            }
        }

        /**
         * Navigates to [url] and, once it has arrived, opens [nextUrl] with [params].
         */
        @JvmStatic
        fun openDeeplinkThen(url: String?, nextUrl: String?, params: Map<String, Any>? = null) {
            MagicianLogger.verbosePlain(LOG_TAG, "dealDeeplink: $url, $nextUrl, ${params?.keys}")
            if (url.isNullOrEmpty()) return
            if (!DeeplinkRouter.isSupported(url)) return

            val link = url.replace(
                "{scan_2345}",
                AppContextHolder.ctx().packageName
            )

            if (!link.isNullOrEmpty()) {
                // The nextUrl is opened only after the first navigation arrives, and it goes
                // through openDeeplink again, VIP check included.
                ARouterUtils.navigate(link, callBack = ArouterNavigationCallback(nextUrl, params))
            }
        }

        @JvmStatic
        fun openFeatureWithLogin(url: String?, type2: String?, type: String?, tab: String?, callback: () -> Unit) {
            // In trial mode the dialog is posted through BackgroundExecutor. One of its callbacks
            // opens the VIP page and the other runs the normal feature request. The return skips
            // the rest of this method.
            if (TrialModeManager.isTrialMode()) {
                BackgroundExecutor.post {
                    showFeatureDialog(type2, tab, url, type, callback)
                }
                return
            }
            // With no url no request is sent: VIP users get the callback at once, and everyone
            // else is sent to the VIP page.
            if (url.isNullOrBlank()) {
                if (ServiceLocator.getAccountService().isVip()) {
                    callback.invoke()
                } else {
                    StatisticsReporter2.openVipWithStats(
                        type2,
                        tab,
                        null
                    )
                }
            } else {
                requestFeature(url, type2, type, tab, callback)
            }
        }

        private fun showFeatureDialog(type2: String?, tab: String?, url: String?, type: String?, callback: () -> Unit) {
            TrialModeManager.showTrialDialog(VisibleObserver.getInstance().getTopActivity(), {
                StatisticsReporter2.openVipWithStats(type2, tab, null)
            }) { requestFeature(url, type2, type, tab, callback) }
        }

        private fun requestFeature(url: String?, type2: String?, type: String?, tab: String?, callback: () -> Unit) {
            featureAuth3(url, type2, type, OpenFeatureRequestCallback(callback, type2, tab, url, type))
        }

        private fun dealDeeplinkWithCheckVip(url: String?, keyValue: HashMap<String, Any>?) {
            // Missing keys turn into the string "null" through toString on a null value. The check
            // passes only when key_check_vip's value prints as "1", so both the string "1" and the
            // number 1 match.
            if (keyValue != null && keyValue.containsKey("key_check_vip")) {
                val type = keyValue["key_type"].toString()
                if (keyValue["key_check_vip"].toString() == "1") {
                    // The key_type value is passed as the url of openFeatureWithLogin. When it is
                    // absent it arrives as "null", which is not blank, so the server request path
                    // is taken.
                    openFeature(
                        type, keyValue["key_statistics_type"].toString(),
                        keyValue["tabType"].toString(),
                        CheckVipAction(url, keyValue)
                    )
                } else {
                    navigateArouter(url, keyValue)
                }
            } else {
                navigateArouter(url, keyValue)
            }
        }

        private fun navigateArouter(url: String?, keyValue: HashMap<String, Any>?) {
            // An AR measure link on a device without AR support shows a prompt instead of
            // navigating.
            if (interceptArMeasure(url)) return

            ARouterUtils.navigate(url, keyValue)
        }

        private fun interceptArMeasure(link: String?): Boolean {
            if (isArMeasure(link)) {
                // Without a measure service the link is not intercepted and navigation goes ahead.
                val arMeasureService = IArMeasureService.getInstance() ?: return false
                if (!arMeasureService.supportAr(AppContextHolder.ctx())) {
                    // Returning true tells navigateArouter to stop after the prompt.
                    ArMeasurePromptDialog.show(arMeasureService.isHuaweiProduct(AppContextHolder.ctx()))
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isArMeasure(link: String?): Boolean {
            return link != null && link.contains("/ar/activity/armeasure")
        }

        @JvmStatic
        fun openFeature(type: String?, statistics: String?, tab: String?, callback: () -> Unit) {
            // Here type becomes the request url, statistics becomes type2, and the empty string
            // fills type.
            openFeatureWithLogin(type, statistics, "", tab, callback)
        }

        fun openFeature(data: FeatureEntryData?, callback: () -> Unit) {
            // A null entry is ignored and the callback never runs.
            if (data == null) return

            openFeature(
                data.type,
                data.statisticsType,
                data.tabType,
                callback
            )
        }

        @JvmStatic
        fun openActivity(actPath: String, data: FeatureEntryData?, params: Map<String, String>? = null) {
            // The built link goes through openDeeplink, so placeholder substitution and the VIP
            // check still apply.
            openDeeplink(DeeplinkRouter.buildFeatureLink(actPath, data, params))
        }

        @JvmStatic
        fun openActivityUrl(actPath: String, backup: Map<String, String>?) {
            openDeeplink(DeeplinkRouter.buildUrl(actPath, backup))
        }

        @JvmStatic
        fun isInnerRoute(url: String?): Boolean {
            // http links and empty strings are never inner routes.
            if (url.isNullOrEmpty() || url.startsWith("http")) return false

            CAMERA_PATHS.forEach {
                if (url.contains(it)) return true
            }

            return false
        }

        @JvmStatic
        fun isExternalRoute(link: String?): Boolean {
            // Empty and http links give false. Any other link that contains none of FEATURE_PATHS
            // gives true.
            if (link.isNullOrEmpty() || link.startsWith("http")) return false

            FEATURE_PATHS.forEach {
                if (link.contains(it)) return false
            }

            return true
        }

        @JvmStatic
        fun isAitutorCamera(link: String?): Boolean {
            return link != null && link.contains("/aitutor/activity/questioncamera")
        }

        /**
         * A function object, so it can be passed where a () -> Unit callback is expected. When run
         * after authorization it navigates with the same url and parameter map.
         */
        class CheckVipAction(private val url: String?, private val keyValue: HashMap<String, Any>?) : () -> Unit {
            override fun invoke() {
                navigateArouter(url, keyValue)
            }
        }

        /**
         * Bridges openDeeplinkThen: arrival at the first route opens the stored url with the
         * stored parameters.
         */
        class ArouterNavigationCallback(private val url: String?, private val keyValue: Map<String, Any>?) : ARouterUtils.DefNavigationCallback {
            override fun onArrival(postcard: Postcard?) {
                openDeeplink(url, keyValue)
            }
        }

        class OpenFeatureRequestCallback(
            private val action: () -> Unit,
            private val type: String?,
            private val title: String?,
            private val url: String?,
            private val tab: String?
        ) : RequestCallback<Any> {
            override fun onSuccess(t: Any?) {
                action.invoke()
            }

            /**
             * 401 starts login, 403 opens the VIP page, and any other code shows a toast. That
             * toast uses the server message when there is one, and a built-in fallback text
             * otherwise.
             */
            override fun onFail(code: Int, msg: String?) {
                Log.w(LOG_TAG, "onFail: $code, $msg")

                when (code) {
                    // After login, LoginResultCallback sends the feature request again, so the
                    // action can still run.
                    401 -> ServiceLocator.getAccountService().gotoLogin(null, LoginResultCallback(url, type, tab, title, action))
                    403 -> StatisticsReporter2.openVipWithStats(
                        type,
                        title,
                        null
                    )

                    else -> ToastUtils2.showShortToast(
                        if (msg.isNullOrEmpty()) "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5" else msg
                    )
                }
            }
        }

        class LoginResultCallback(
            private val url: String?,
            private val title: String?,
            private val type: String?,
            private val tab: String?,
            private val action: () -> Unit
        ) : ICallback<Boolean?> {
            override fun onResult(isLogin: Boolean?) {
                // Only an explicit true retries; false or null shows a toast, and the action is
                // not run.
                if (isLogin == true) {
                    requestFeature(url, title, type, tab, action)
                } else {
                    ToastUtils2.showShortToast("\u4f7f\u7528\u6b64\u529f\u80fd\u9700\u8981\u767b\u5f55\u54df~")
                }
            }

        }
    }
}
