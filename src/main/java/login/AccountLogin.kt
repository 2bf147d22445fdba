/*
 * Wraps three account service calls and adds local side effects to their callbacks. loginWithUser
 * sends a login request. On success it caches the user, closes the login page, reports and
 * broadcasts the login, and hands the data to the caller. On failure it clears the stored login
 * and the cached account, and hands the caller null. fetchUserInfo follows the same success and
 * failure pattern for a user-info request, and it also forwards completion. refreshSession sends a
 * logout request and ignores its result.
 */
package login

import com.lib.account.AccountManager
import com.lib.account.AccountStore
import com.lib.account.R
import com.lib.account.api.AccountService
import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback
import com.lib.service.data.WlbEvent
import com.zendevan.library1.model.User
import app.service.ServiceLocator
import app.toast.ToastUtils2
import app.util4.AppConfig

object AccountLogin {
    fun loginWithUser(
        ticket: String?,
        user: User?,
        account: String?,
        showResult: Boolean,
        callback: ICallback<UserInfoData>? = null
    ) {
        AccountService.login2(object : RequestCallback<UserInfoData> {
            override fun onSuccess(dat: UserInfoData?) {
                // The toast appears only for a login where the user sees the result.
                if (showResult) {
                    ToastUtils2.showLongToast(AppConfig.getContext().getString(R.string.login_success))
                }
                // 缓存用户信息
                AccountStore.saveLogin(user, account, dat)
                // 关闭当前页面
                AccountManager.getInstance().closeLoginPage()
                // 上报登录结果
                AccountManager.getInstance().reportLoginResult(!showResult, true)
                // 通知登录成功
                AccountManager.getInstance().notifyLogin(ticket, dat)
                // dat may be null even on success, so the callback can receive null here.
                callback?.onResult(dat)
                // 上报日志
                if (dat != null && dat.isNewDevice) {
                    ServiceLocator.getStatisticsService().sendEvent(
                        WlbEvent(
                            actionId = "success",
                            extend = mapOf("task" to "newlogin"),
                            sendNow = true
                        )
                    )
                }
            }

            // The failure path clears the stored login before it notifies anyone, so listeners
            // never see stale data.
            override fun onFail(code: Int, msg: String?) {
                if (showResult) {
                    ToastUtils2.showLongToast(AppConfig.getContext().getString(R.string.network_exception))
                }
                // 清除登录信息
                AccountStore.clearLogin()
                // 关闭登录页面
                AccountManager.getInstance().closeLoginPage()
                // 上报登录失败
                AccountManager.getInstance().reportLoginResult(!showResult, false)
                // 清除缓存账号
                AccountManager.getInstance().clearAccount(ticket)
                // 回调
                callback?.onResult(null)
            }
        })
    }

    /**
     * An empty default account is what notifyLogin and clearAccount receive when no account is
     * passed.
     */
    fun fetchUserInfo(
        account: String? = "",
        callback: RequestCallback<UserInfoData>? = null,
        showErrorToast: Boolean = true
    ) {
        AccountService.fetchUserInfo(object : RequestCallback<UserInfoData> {
            override fun onSuccess(data: UserInfoData?) {
                // 缓存用户信息
                AccountStore.saveUserInfo(data)
                // 上报登录结果
                AccountManager.getInstance().reportLoginResult(true, true)
                // 通知登录成功
                AccountManager.getInstance().notifyLogin(account, data)
                // 回调
                callback?.onSuccess(data)
            }

            // Only this flow forwards completion, so a caller learns the request ended on either
            // outcome.
            override fun onCompleted() {
                callback?.onCompleted()
            }

            override fun onFail(code: Int, msg: String?) {
                // 清除登录信息
                AccountStore.clearLogin()
                // 上报登录结果
                AccountManager.getInstance().reportLoginResult(true, false)
                // 清除缓存账号
                AccountManager.getInstance().clearAccount(account)
                // 回调
                callback?.onFail(-1, "failed")
            }
        }, showErrorToast)
    }

    fun refreshSession() {
        // Only success is overridden, and it does nothing, so no local state changes on any
        // result.
        AccountService.logout2(object : RequestCallback<Any?> {
            override fun onSuccess(data: Any?) = Unit
        })
    }
}
