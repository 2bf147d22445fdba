/*
 * Passes a UserInfoData result, null included, unchanged to an optional ICallback<Any>, and does
 * nothing when that callback is null.
 */
package com.lib.account

import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback

class UserInfoCallbackAdapter(private val callback: ICallback<Any>?) : ICallback<UserInfoData> {

    override fun onResult(userInfoData: UserInfoData?) {
        val iCallback = this.callback
        if (iCallback != null) {
            iCallback.onResult(userInfoData)
        }
    }
}
