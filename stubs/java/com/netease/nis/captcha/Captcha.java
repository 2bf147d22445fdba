package com.netease.nis.captcha;

/**
 * Stand-in for the YiDun captcha SDK (com.netease.nis.captcha.Captcha), which no registry
 * serves. There is no YiDun service to show a challenge, so validate() reports an error
 * (code -1) to the listener, which the caller treats as "captcha unavailable".
 */
public class Captcha {
    public enum CloseType {USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE}

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration config;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration config) {
        this.config = config;
        return this;
    }

    public void validate() {
        if (config != null && config.listener != null) {
            config.listener.onError(-1, "YiDun captcha service is not available");
        }
    }

    public void destroy() {
        config = null;
    }
}
