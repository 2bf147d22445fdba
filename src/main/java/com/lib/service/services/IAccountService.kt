/*
 * Account contract covering login navigation, user profile and VIP queries, account-settings
 * screens, dark mode and sign-out. It extends IBaseService, so implementations are ARouter
 * providers with optional init hooks. Getters return non-null strings, ints or booleans.
 * Callbacks, activities and contexts may be passed as null.
 */
package com.lib.service.services

import android.app.Activity
import android.content.Context
import bridge.BridgeParams
import com.lib.base.callback.ICallback

interface IAccountService : IBaseService {
    /**
     * Both gotoLogin overloads give from a null default; only this one also takes a Boolean result
     * callback.
     */
    fun gotoLogin(from: String? = null, callback: ICallback<Boolean>? = null)

    fun gotoLogin2(callback: ICallback<Any>? = null)

    fun gotoLogin(from: String? = null)

    fun getUserInfoFromServer(callback: ICallback<Any>? = null)

    /**
     * Refresh defaults to true, so a call that passes only from or a callback asks for a refresh.
     */
    fun getUserInfoFromServer(from: String? = null, callback: ICallback<Boolean>? = null, refresh: Boolean = true)

    fun getDeviceUid(): String

    fun getAvatar(): String

    fun getNickName(): String

    fun getPhone(): String

    fun getPassId(): Int

    fun getUserNo(): String

    fun getTicket(): String

    fun isAdult(): Boolean

    fun isVip(): Boolean

    fun isVipWithExpire(): Boolean

    fun isLogin(): Boolean

    fun gotoBindPhone(activity: Activity?)

    fun gotoBindEmail(activity: Activity?)

    fun gotoChangePassword()

    fun gotoChangeNickname()

    fun gotoChangeAvatar(activity: Activity?)

    fun gotoAdminPage(context: Context?)

    fun gotoAccountCancel()

    /**
     * Nullable read side of the data handed to saveUpgradeVip.
     */
    fun getUpgradeVip(): BridgeParams?

    fun saveUpgradeVip(data: Any?)

    fun setDarkMode(enabled: Boolean)

    fun signOut()

    fun getVipEndDate(): String

    fun getVipStartDate(): String

    fun getVipPlan(): String

    /**
     * The status is an Int code, not a Boolean like isVip.
     */
    fun getVipStatus(): Int
}
