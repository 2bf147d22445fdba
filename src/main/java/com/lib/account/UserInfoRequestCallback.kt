/*
 * Relays the UserInfoData given to onSuccess to an optional ICallback<Any>; only onSuccess is
 * overridden, and with a null callback the result is dropped.
 */
package com.lib.account

import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback

class UserInfoRequestCallback(private val callback: ICallback<Any>?) : RequestCallback<UserInfoData> {

    override fun onSuccess(userInfoData: UserInfoData?) {
        val iCallback = this.callback
        if (iCallback != null) {
            iCallback.onResult(userInfoData)
        }
    }
}
