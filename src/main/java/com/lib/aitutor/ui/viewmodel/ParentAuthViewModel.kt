/*
 * Checks a parent's name and ID number, then submits adult authentication. The validate methods
 * show a toast and return false on bad input. auth first makes sure the user is logged in. It then
 * runs the request on the IO dispatcher within viewModelScope and refreshes the user profile. If
 * the refreshed profile is adult, it posts the passed event and closes the activity. Loading is
 * shown only once a request starts, and every outcome hides it.
 */
package com.lib.aitutor.ui.viewmodel

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.service.EventBusHelper
import app.service.ServiceLocator
import app.toast.ToastUtils2
import com.lib.account.data.UserInfoData
import com.lib.aitutor.api.adultAuth
import com.lib.aitutor.bean.AdultAuthReqData
import com.lib.base.callback.ICallback
import com.lib.base.util.ktx.finishSafely
import parentauth.ParentAuthEvent as AuthPassedEvent
import app.util.StringUtils2

class ParentAuthViewModel : BaseViewModel() {

    companion object {
        const val MAX_NAME_LENGTH = 10
        const val MIN_NAME_LENGTH = 2
        const val ID_NUMBER_LENGTH = 18
    }

    /**
     * Emptiness is tested before length. A one-character name is rejected, while two or more
     * characters pass.
     */
    fun validateName(name: String): Boolean = when {
        StringUtils2.isEmpty(name) -> {
            ToastUtils2.showLongToast("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a")
            false
        }

        name.length < MIN_NAME_LENGTH -> {
            ToastUtils2.showLongToast("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u59d3\u540d")
            false
        }

        else -> true
    }

    fun validateIdNumber(idNumber: String): Boolean = when {
        StringUtils2.isEmpty(idNumber) -> {
            ToastUtils2.showLongToast("\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a")
            false
        }

        // Only a lower bound is checked: 17 characters are rejected, and 18 or more pass.
        idNumber.length < ID_NUMBER_LENGTH -> {
            ToastUtils2.showLongToast("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u8eab\u4efd\u8bc1\u53f7")
            false
        }

        else -> true
    }

    fun auth(activity: Activity, name: String, idNumber: String) {
        val accountService = ServiceLocator.getAccountService()
        // When not logged in, the login flow takes over and no request or loading starts here.
        if (!accountService.isLogin()) {
            // After logging in, an adult account is already authorised; otherwise retry the auth
            accountService.gotoLogin2(object : ICallback<Any?> {
                override fun onResult(data: Any?) {
                    // Login results that are not UserInfoData are ignored.
                    if (data is UserInfoData) {
                        if (data.isAdult) {
                            EventBusHelper.postEvent(AuthPassedEvent())
                        } else {
                            auth(activity, name, idNumber)
                        }
                    }
                }
            })
            return
        }
        // Each path below must call hideLoading, or the spinner stays visible.
        showLoading()
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            val wrapper = adultAuth(AdultAuthReqData(idNumber, name))
            if (wrapper.isOk) {
                // Adult status is read from the refreshed profile, not the auth response.
                // hideLoading waits for that refresh.
                accountService.getUserInfoFromServer(object : ICallback<Any?> {
                    override fun onResult(data: Any?) {
                        hideLoading()
                        if (accountService.isAdult()) {
                            EventBusHelper.postEvent(AuthPassedEvent())
                            ToastUtils2.showLongToast("\u8ba4\u8bc1\u6210\u529f")
                            activity.finishSafely()
                        } else {
                            ToastUtils2.showLongToast("\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                        }
                    }
                })
            } else {
                hideLoading()
                // The failure toast shows the server's own message.
                ToastUtils2.showLongToast(wrapper.msg)
            }
        }

    }
}
