/*
 * Wraps a feedback SDK behind static entry points, each of which returns silently when AppInfo
 * lacks an app key or secret. init turns SDK debug mode off, then passes the key, the secret and a
 * permission-request flag to the config applier. Pass ids reach the applier through
 * providePassId3, with null turned into an empty string. enterFeedback opens the SDK's feedback
 * screen with the account's pass id, first sending the user to login when not logged in.
 */
package feedback

import appcontext.AppContextHolder
import common.AppInfo

import android.app.Application

import app.service.ServiceLocator

import com.welvalor.sdk.FeedbackConfigApplier
import com.welvalor.sdk.FeedbackManager
import com.lib.base.callback.ICallback

class FeedbackController {

    companion object {

        /**
         * 以数字形式传入passId，为空时传空串。
         */
        @JvmStatic
        fun providePassId(passId: Int?) {
            if (FeedbackController.isConfigMissing()) {
                return
            }
            // A null id becomes an empty string and a number becomes its text, so 42 is passed on
            // as "42".
            providePassId3(passId?.toString() ?: "")
        }

        @JvmStatic
        fun providePassId3(passId: String?) {
            if (FeedbackController.isConfigMissing()) {
                return
            }
            // Null is replaced by an empty string here as well, so the applier never receives
            // null.
            FeedbackConfigApplier.APPLIER().providePassId(passId ?: "")
        }

        @JvmStatic
        fun isConfigMissing(): Boolean {
            // A null or empty value counts as missing, and every other method of this object
            // checks this before touching the SDK.
            return AppInfo.appKey.isNullOrEmpty() || AppInfo.appSecret.isNullOrEmpty()
        }

        /**
         * 初始化 SDK。
         */
        @JvmStatic
        fun init(application: Application) {
            if (FeedbackController.isConfigMissing()) {
                return
            }
            FeedbackManager.setDebugMode(false)
            FeedbackManager.initFeedbackManager(application, true)


            FeedbackConfigApplier.APPLIER() // 设置产品反馈的请求配置
                .provideAppKey(
                    AppInfo.appKey, // 应用标识，用于区分应用
                    AppInfo.appSecret
                ) // 校验secret
                .provideRequestPermission(true) // 是否请求权限

        }

        /**
         * 跳转到SDK反馈列表Activity
         * 如果用户已经登录，跳转到SDK反馈列表Activity，否则跳转到登录页面，登录成功后再跳转；
         */
        @JvmStatic
        fun enterFeedback() {
            if (FeedbackController.isConfigMissing()) {
                return
            }
            // This is set before the login branch, so it holds on both paths.
            FeedbackManager.setAllowedGetDeviceInfo(true)
            // Only an explicit false takes the login path; if isLogin returns a nullable value,
            // null falls through to the else branch.
            if (ServiceLocator.getAccountService().isLogin() == false) {
                ServiceLocator.getAccountService().gotoLogin(callback = object : ICallback<Boolean?> {
                    override fun onResult(data: Boolean?) {
                        // A null or false result ends here, so feedback opens only after login
                        // reports true.
                        if (data != true) return
                        val c = ServiceLocator.getAccountService().getPassId().toString()
                        // Opens with the application context, and only the pass id slot is filled;
                        // the other three strings stay empty.
                        FeedbackManager.enterFeedbackActivity(
                                AppContextHolder.getApplication(),
                                "",
                                "",
                                c,
                                ""
                        )

                    }

                })
            } else {
                val c = ServiceLocator.getAccountService().getPassId().toString()
                FeedbackManager.enterFeedbackActivity(
                        AppContextHolder.getApplication(),
                        "",
                        "",
                        c,
                        ""
                )
            }


        }
    }
}
