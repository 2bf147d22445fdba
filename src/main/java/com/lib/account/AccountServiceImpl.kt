/*
 * Exposes the account features of IAccountService by forwarding each call, and it is registered
 * under a route path so it can be found by that path. Reads of profile and VIP fields go to
 * AccountStore, login, logout and page navigation go to AccountManager.instance, and server
 * fetches go to AccountLogin. The caller's ICallback is wrapped in an adapter class before it is
 * handed on. The only state kept here is the companion's sApp, which init sets.
 */
package com.lib.account

import android.app.Activity
import android.app.Application
import android.content.Context
import bridge.BridgeParams
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.account.data.UpgradeVip
import com.lib.base.callback.ICallback
import com.lib.service.services.IAccountService
import login.AccountLogin

@Route(path = "/account/service", name = "账号服务")
class AccountServiceImpl : IAccountService {

    companion object {
        /**
         * Holds the Application passed to init and stays null until init runs.
         */
        var sApp: Application? = null
    }

    override fun getUserInfoFromServer(str: String?, iCallback: ICallback<Boolean>?, z: Boolean) {
        // A non-null callback is wrapped so it receives true when the request completes, whatever
        // data arrives, while a null callback is passed on as null; z is forwarded unchanged.
        AccountLogin.fetchUserInfo(str, if (iCallback != null) LoginRequestCallback(iCallback) else null, z)
    }

    override fun gotoLogin(str: String?) {
        AccountManager.instance.login(str)
    }

    override fun gotoLogin(str: String?, iCallback: ICallback<Boolean>?) {
        AccountManager.instance.login(str, iCallback)
    }

    override fun getUserInfoFromServer(iCallback: ICallback<Any>?) {
        // The wrapper forwards only the success payload, and a null iCallback is accepted and
        // simply gets nothing.
        AccountLogin.fetchUserInfo(callback = UserInfoRequestCallback(iCallback))
    }

    override fun getAvatar(): String {
        // Like the other string getters here, this returns "" rather than null when the key was
        // never stored, because AccountStore.getString defaults to "".
        return AccountStore.getString("avatar")
    }

    override fun getDeviceUid(): String {
        return AccountStore.getString("deviceUid")
    }

    override fun getNickName(): String {
        return AccountStore.getString("nickname")
    }

    override fun getPassId(): Int {
        // Returns 0 when no passid is stored, which AccountStore.isLogin treats as not logged in
        // unless a ticket exists.
        return AccountStore.getPassId()
    }

    override fun getPhone(): String {
        return AccountStore.getString("phone")
    }

    override fun getTicket(): String {
        return AccountStore.getString("ticket")
    }

    override fun getUpgradeVip(): BridgeParams? {
        // Returns null whenever AccountStore yields no UpgradeVip, and otherwise returns its
        // toJsonObject conversion.
        val upgradeVip = AccountStore.getUpgradeVip()
        if (upgradeVip != null) {
            return upgradeVip.toJsonObject()
        }
        return null
    }

    override fun getUserNo(): String {
        return AccountStore.getString("userNo")
    }

    override fun getVipEndDate(): String {
        return AccountStore.getString("vipEndDate")
    }

    override fun getVipPlan(): String {
        return AccountStore.getString("vipPlan")
    }

    override fun getVipStartDate(): String {
        return AccountStore.getString("vipStartDate")
    }

    override fun getVipStatus(): Int {
        return AccountStore.getVipStatus()
    }

    override fun gotoAccountCancel() {
        AccountManager.instance.openCancelAccount()
    }

    override fun gotoAdminPage(context: Context?) {
        AccountManager.instance.openAdminPage(context)
    }

    override fun gotoBindEmail(activity: Activity?) {
        AccountManager.instance.openBindEmail(activity)
    }

    override fun gotoBindPhone(activity: Activity?) {
        AccountManager.instance.openBindPhone(activity)
    }

    override fun gotoChangeAvatar(activity: Activity?) {
        AccountManager.instance.openChangeAvatar(activity)
    }

    override fun gotoChangeNickname() {
        AccountManager.instance.openModifyNickname()
    }

    override fun gotoChangePassword() {
        AccountManager.instance.openChangePassword()
    }

    override fun gotoLogin2(iCallback: ICallback<Any>?) {
        // The first argument is always null here, and the typed UserInfoData result is widened to
        // the caller's ICallback<Any>.
        AccountManager.instance.loginForResult(null, UserInfoCallbackAdapter(iCallback))
    }

    override fun isAdult(): Boolean {
        // Defaults to false when the flag was never saved.
        return AccountStore.getBoolean("isAdult", false)
    }

    override fun isLogin(): Boolean {
        return AccountStore.isLogin()
    }

    override fun isVip(): Boolean {
        return AccountStore.isVip()
    }

    override fun isVipWithExpire(): Boolean {
        return AccountStore.isVipWithExpire()
    }

    override fun saveUpgradeVip(obj: Any?) {
        // Null clears the stored value and an UpgradeVip replaces it, while an object of any other
        // type is ignored without an error.
        if (obj == null || obj is UpgradeVip) {
            AccountStore.saveUpgradeVip(obj as UpgradeVip?)
        }
    }

    override fun setDarkMode(z: Boolean) {
        AccountManager.instance.setDarkMode(z)
    }

    override fun signOut() {
        AccountManager.instance.logout()
    }

    override fun init(application: Application) {
        // sApp is assigned first so it is already set when ensureInitialized runs.
        sApp = application
        AccountManager.instance.ensureInitialized()
    }
}
