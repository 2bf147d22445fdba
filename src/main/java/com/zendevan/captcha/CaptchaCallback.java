/*
 * Receives a captcha outcome: a result string, a load failure, or a failed validation.
 */
package com.zendevan.captcha;

public interface CaptchaCallback {
    void onCaptchaResult(String result, boolean validate);

    void onFailed();

    void onValidateFailed();
}
