package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/** Stand-in (carrier one-tap SDK): the masked-number answer. */
public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo info);

    void onGetFailed(String errMsg);
}
