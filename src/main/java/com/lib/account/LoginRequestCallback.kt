/*
 * Adapts an ICallback<Boolean> to a request callback that reports true on completion, while the
 * data passed to onSuccess is dropped.
 */
package com.lib.account

import com.lib.account.data.UserInfoData
import com.lib.base.callback.ICallback
import com.lib.remote.RequestCallback

class LoginRequestCallback(private val callback: ICallback<Boolean>) : RequestCallback<UserInfoData> {

    override fun onCompleted() {
        this.callback.onResult(true)
    }

    override fun onSuccess(userInfoData: UserInfoData?) {
    }
}
