package com.netease.nis.captcha;

/**
 * Stand-in for the NetEase YiDun captcha SDK (com.netease.nis.captcha), which no registry
 * serves: the captcha's result listener.
 */
public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
