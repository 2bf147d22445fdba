/*
 * Reports a phone-binding result: an error code and message, or the bound phone.
 */
package com.zendevan.func;

public interface BindPhoneListener {
    void onFail(int errorCode, String msg);

    void onSuccess(String phone);
}
