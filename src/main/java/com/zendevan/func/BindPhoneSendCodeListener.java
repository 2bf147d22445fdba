/*
 * Reports whether sending the phone-binding verification code succeeded or failed.
 */
package com.zendevan.func;

public interface BindPhoneSendCodeListener {
    void onFail(int errorCode, String msg);

    void onSuccess();
}
