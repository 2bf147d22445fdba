package com.lib.account

import android.app.Activity
import android.content.Context
import android.graphics.Color
import app.logging.MagicianLogger
import app.service.EventBusHelper
import app.toast.ToastUtils2
import app.util4.AppConfig
import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.main_service.IConfigService
import com.lib.main_service.IMainService
import com.zendevan.AutoLoginCallback
import com.zendevan.UcInitCallBack
import com.zendevan.UserCenterSDK
import com.zendevan.UserInfoChangedCallback
import com.zendevan.callback.ILoginCallBack
import com.zendevan.callback.ILoginStatusFailureCallBack
import com.zendevan.callback.UserLoginOutRequestCallBack
import com.zendevan.config.UcDefaultConfig
import com.zendevan.library1.model.UcLoginType
import com.zendevan.library1.model.User
import com.zendevan.library1.util.DataUtil
import imageloader.GlideLoader
import event.LoginChangedEvent
import event.LogoutEvent
import login.AccountLogin

/**
 * Singleton facade over UserCenterSDK that lazily initializes the SDK, opens its login and account
 * pages, and turns SDK results into AccountStore updates and LoginChangedEvent posts.
 */
class AccountManager {

    companion object {
        const val TAG = "AccountManager"
        /**
         * Created once, on first access, under a lock; the instance property and getInstance()
         * both return this same object.
         */
        private val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AccountManager() }
        @get:JvmName("instance")
        val instance: AccountManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): AccountManager = INSTANCE
    }

    /**
     * Set only by ensureInitialized after initSdk returns without throwing; each public entry
     * point checks it before touching the SDK.
     */
    private var initialized = false
    /**
     * Read once when the singleton is built; if it is null, initSdk returns early and the SDK is
     * never configured.
     */
    private var configService: IConfigService? = IConfigService.getInstance()

    /**
     * Initializes on demand, then opens the SDK login screen; the callback gets true only if the
     * follow-up user-info login yields non-null data.
     */
    fun login(account: String? = "", callback: ICallback<Boolean>? = null) {
        if (!initialized) {
            ensureInitialized()
        }
        UserCenterSDK.getInstance().toLoginActivity(
            AppConfig.getContext(),
            false,
            false,
            LoginCallback(account, callback),
        )
    }

    /**
     * Handles a login started by login(); the account and callback are held until the SDK reports
     * success.
     */
    private class LoginCallback(private val account: String?, private val callback: ICallback<Boolean>?) : ILoginCallBack() {

        /**
         * Reduces the UserInfoData result to a Boolean: null means failure, any other data means
         * success.
         */
        private class LoginResultCallback(private val callback: ICallback<Boolean>?) : ICallback<UserInfoData> {
            override fun onResult(data: UserInfoData?) {
                callback?.onResult(data != null)
            }
        }

        /**
         * The ticket is stored and pushed back into the SDK before AccountLogin runs, so the
         * business login sees the new credentials.
         */
        override fun onLoginSuccessV4(uid: String?, syncCode: String?, fp: String?, ticket: String?, user: User?, code: Int) {
            AccountStore.putString("ticket", ticket)
            UserCenterSDK.getInstance().updateAccountV4(AppConfig.getContext(), syncCode, fp, ticket, uid)
            AccountLogin.loginWithUser(account, user, ticket, true, LoginResultCallback(callback))
        }

        override fun onProtocolClick(s: String?) {
            IMainService.getInstance().openUserProtocol()
        }

        override fun onPrivacyClick(s: String?) {
            IMainService.getInstance().openPrivacy()
        }

        /**
         * These SDK link events need no action here and are ignored.
         */
        override fun onPromotionCommitmentLetterClick(s: String?) {

        }

        override fun onOperatorProtocolClick(s: String?, s2: String?) {

        }
    }

    /**
     * Same flow as login(), but the caller receives the UserInfoData itself instead of a success
     * flag.
     */
    fun loginForResult(account: String? = "", callback: ICallback<UserInfoData>? = null) {
        if (!initialized) {
            ensureInitialized()
        }
        UserCenterSDK.getInstance().toLoginActivity(
            AppConfig.getContext(),
            false,
            false,
            LoginWithInfoCallback(account, callback),
        )
    }

    /**
     * Unlike LoginCallback, this passes the caller's callback straight to AccountLogin without
     * adapting it.
     */
    private class LoginWithInfoCallback(private val account: String?, private val callback: ICallback<UserInfoData>?) : ILoginCallBack() {
        override fun onLoginSuccessV4(uid: String?, syncCode: String?, fp: String?, ticket: String?, user: User?, code: Int) {
            AccountStore.putString("ticket", ticket)
            UserCenterSDK.getInstance().updateAccountV4(AppConfig.getContext(), syncCode, fp, ticket, uid)
            AccountLogin.loginWithUser(account, user, ticket, true, callback)
        }

        override fun onProtocolClick(s: String?) {
            IMainService.getInstance().openUserProtocol()
        }

        override fun onPrivacyClick(s: String?) {
            IMainService.getInstance().openPrivacy()
        }

        override fun onPromotionCommitmentLetterClick(s: String?) {

        }

        override fun onOperatorProtocolClick(s: String?, s2: String?) {

        }
    }

    /**
     * Passes the outcome of the app's own login step back to the SDK.
     */
    fun reportLoginResult(success: Boolean, requireUserInfo: Boolean) {
        if (!initialized) {
            ensureInitialized()
        }
        UserCenterSDK.getInstance().onBusinessLoginResult(success, requireUserInfo)
    }

    fun openAdminPage(context: Context?) {
        if (!initialized) {
            ensureInitialized()
        }
        // A null context makes this a silent no-op.
        if (context != null) {
            UserCenterSDK.getInstance().toAdminPageActivity(context)
        }
    }

    /**
     * Unlike most methods here, this does not initialize the SDK first.
     */
    fun closeLoginPage() {
        UserCenterSDK.getInstance().finishLoginActivity()
    }

    /**
     * Local state is cleared and listeners get an empty account before the SDK is told to log out,
     * so the UI updates without waiting for the SDK.
     */
    fun logout() {
        ToastUtils2.showShortToast("已退出登录")
        AccountLogin.refreshSession()
        AccountStore.clearLogin()
        notifyLogin(account = "")
        UserCenterSDK.getInstance().loginOut(LogoutCallback())
        UserCenterSDK.getInstance().signOut()
    }

    /**
     * The logout request result is ignored; local state is already cleared by then.
     */
    private class LogoutCallback : UserLoginOutRequestCallBack {
        override fun onResult(b: Boolean) {

        }

        override fun onFail(i: Int, s: String?) {

        }
    }

    /** After a failed login: listeners are told the account is gone (an empty account). */
    fun clearAccount(account: String?) {
        notifyLogin(account = "")
    }

    /**
     * An empty account string is how this class signals "logged out" to LoginChangedEvent
     * listeners; data defaults to null.
     */
    fun notifyLogin(account: String?, data: UserInfoData? = null) {
        MagicianLogger.debugFormat(TAG, "notifyLogin: $account")
        EventBusHelper.postEvent(LoginChangedEvent(account, data))
    }

    /**
     * Opens the page only when AccountStore reports a login, and does not initialize the SDK.
     */
    fun openCancelAccount() {
        if (AccountStore.isLogin()) {
            UserCenterSDK.getInstance().toCancelAccountActivity()
        }
    }

    fun openChangeAvatar(activity: Activity?) {
        if (!initialized) {
            ensureInitialized()
        }
        // A null activity makes this a silent no-op, as in the other activity-based openers.
        if (activity != null) {
            UserCenterSDK.getInstance().toChangeAvatar(activity, "")
        }
    }

    fun openModifyNickname() {
        if (!initialized) {
            ensureInitialized()
        }
        UserCenterSDK.getInstance().toModifyNicknameActivity()
    }

    fun openBindPhone(activity: Activity?) {
        if (!initialized) {
            ensureInitialized()
        }
        if (activity != null) {
            UserCenterSDK.getInstance().toBindPhoneActivity(activity)
        }
    }

    fun openBindEmail(activity: Activity?) {
        if (!initialized) {
            ensureInitialized()
        }
        if (activity != null) {
            UserCenterSDK.getInstance().toBindEmailActivity(activity)
        }
    }

    fun openChangePassword() {
        if (!initialized) {
            ensureInitialized()
        }
        UserCenterSDK.getInstance().toChangePasswordActivity()
    }

    /**
     * Idempotent once it succeeds; if initSdk throws, the flag stays false so a later call
     * retries. An early return inside initSdk is not an exception, so it still sets the flag.
     */
    fun ensureInitialized() {
        if (initialized) {
            return
        }
        try {
            initSdk()
            initialized = true
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the SDK config from IConfigService keys and stored credentials, starts the SDK, and
     * installs the global failure and account callbacks. It returns without effect if sApp or
     * configService is null.
     */
    fun initSdk() {
        val application = AccountServiceImpl.sApp ?: return
        val configService = configService ?: return
        val uiOption = UcDefaultConfig.UiOption()
            .setButtonTextColor(Color.WHITE)
            .setNeedLoginBackIcon(true)
            .setTitleAlignLeft(false)
        // The stored phone and the V4 session values from SDK shared preferences are passed to the
        // SDK so it can restore the previous session.
        val phone = AccountStore.getString("phone")
        // Only phone and WeChat login are offered, in that order.
        val ucLoginTypes = mutableListOf<UcLoginType>()
        ucLoginTypes.add(UcLoginType.PHONE)
        ucLoginTypes.add(UcLoginType.WX)
        val syncCodeV4 = DataUtil.getSharePreData(AppConfig.getContext(), "syncCodeV4")
        val fpV4 = DataUtil.getSharePreData(AppConfig.getContext(), "fpV4")
        val ticketV4 = DataUtil.getSharePreData(AppConfig.getContext(), "ticketV4")
        val config = UcDefaultConfig().setUserCenterInfo(
            configService.getUCMid(), configService.getUCAesKey(), configService.getUCAesIv(), configService.getUCSignKey(),
        ).setUserInfoV4(
            phone, syncCodeV4, fpV4, ticketV4,
        ).setUiOptions(
            uiOption,
        ).setAppChannel(
            AppConfig.getResolvedChannel(),
        ).setLogEnable(
            configService.isDev(),
        ).setFastVerifyEnable(
            false,
        ).setNeedRequestPermission(
            false,
        ).setLoginType(
            ucLoginTypes,
        ).setWeChatId(
            configService.getWxAppId(),
        ).setAutoRequest(
            true,
        )
        UserCenterSDK.getInstance().setSaveUserProtocolStatus(false, false)
        // Auto-login and the user-info and image callbacks are set up only after the SDK reports
        // its init result, whatever the result code is.
        UserCenterSDK.getInstance().init(application, config, object : UcInitCallBack {
            override fun initResult(c: Int, message: String) {
                MagicianLogger.debugFormat(TAG, "UserCenterSDK initResult code:$c ,message:$message")
                autoLogin()
                registerCallbacks()
            }

            override fun permissionRefused() {

            }
        })
        // When the SDK reports an invalid login state, local login is cleared and listeners are
        // told the account is empty, without calling the SDK logout.
        UserCenterSDK.getInstance().setLoginStatusFailureCallBack(object : ILoginStatusFailureCallBack {
            override fun onStatusFailure(i: Int, s: String) {
                AccountStore.clearLogin()
                notifyLogin(account = "")
            }
        })
        // Runs a full logout and also posts LogoutEvent for listeners that need more than the
        // LoginChangedEvent sent by logout().
        UserCenterSDK.getInstance().setAccountCallback {
            logout()
            EventBusHelper.postEvent(LogoutEvent())
        }
    }

    /**
     * Starts login() with an empty account and no callback.
     */
    fun loginWithDefaults() {
        login("")
    }

    /**
     * Does nothing unless AccountStore already has a login; it then registers the result callback
     * before starting the SDK auto-login so no result is missed.
     */
    fun autoLogin() {
        ensureInitialized()
        MagicianLogger.debugFormat(TAG, "autoLogin: ")
        if (AccountStore.isLogin()) {
            UserCenterSDK.getInstance().setAutoLoginCallback(object : AutoLoginCallback {
                override fun autoLoginFailResult(i: Int, s: String?) {
                    logout()
                }

                override fun autoLoginResultSuccess(
                    errno: Int, uid: String?, syncCode: String?, fp: String?, ticket: String?,
                    me: User?,
                ) {
                    // errno 0 saves the new ticket and refreshes user info, errno 1 logs out, and
                    // any other errno leaves the state unchanged.
                    if (errno == 0) {
                        AccountStore.putString("ticket", ticket)
                        UserCenterSDK.getInstance().updateAccountV4(
                            AppConfig.getContext(), fp, syncCode, ticket, uid,
                        )
                        AccountLogin.fetchUserInfo()
                    } else if (1 == errno) {
                        logout()
                    }
                }
            })
            // The stored cookie and V4 values are read fresh on each call rather than reused from
            // initSdk.
            val cookie = DataUtil.getSharePreData(AppConfig.getContext(), "Cookie")
            val syncCodeV4 = DataUtil.getSharePreData(AppConfig.getContext(), "syncCodeV4")
            val fpV4 = DataUtil.getSharePreData(AppConfig.getContext(), "fpV4")
            val ticketV4 = DataUtil.getSharePreData(AppConfig.getContext(), "ticketV4")
            UserCenterSDK.getInstance().autoLogin(
                AppConfig.getContext(), cookie, syncCodeV4, fpV4, ticketV4,
            )
        }
    }

    /**
     * Forwards the mode to the SDK without initializing it first.
     */
    fun setDarkMode(darkMode: Boolean) {
        UserCenterSDK.getInstance().setDarkMode(darkMode)
    }

    /**
     * Sends user-info changes to UserInfoListener and makes the SDK load images through
     * GlideLoader.
     */
    private fun registerCallbacks() {
        UserCenterSDK.getInstance().setUserInfoChangedCallback(UserInfoListener())
        UserCenterSDK.getInstance().setImageLoaderListener { view, url ->
            GlideLoader.loadUrl(AppConfig.getContext(), view, url, null, false)
        }
    }

    /**
     * Only phone changes are saved locally; email, nickname, avatar and password changes are
     * ignored.
     */
    private class UserInfoListener : UserInfoChangedCallback {

        override fun onPhoneChanged(phone: String?) {
            AccountStore.savePhone(phone)
        }

        override fun onEmailChanged(s: String?) {

        }

        override fun onNicknameChanged(s: String?) {

        }

        override fun onAvatarChanged() {

        }

        override fun onPasswordChanged() {

        }
    }

}
