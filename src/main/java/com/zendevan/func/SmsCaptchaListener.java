/*
 * Reports whether an SMS captcha was sent, or gives an error code and info.
 */
package com.zendevan.func;

public interface SmsCaptchaListener {
    void onSendCodeSuccess();

    void onSendFail(int errorCode, String errorInfo);
}
