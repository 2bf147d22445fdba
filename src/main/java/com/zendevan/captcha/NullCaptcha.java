/*
 * No-op provider, used when the captcha is off or no context exists. Every override is empty, so
 * validate never calls its callback.
 */
package com.zendevan.captcha;

import android.content.Context;

/**
 * 空实现验证码
 */
class NullCaptcha extends BaseCaptcha {

    public NullCaptcha() {
    }

    @Override
    public void reset() {

    }

    @Override
    public void init4(Context context) {

    }

    @Override
    public void validate(CaptchaCallback callback) {

    }

    @Override
    public void setCaptchaId(String sessionId) {

    }

    @Override
    public void release() {

    }

    @Override
    public void dismiss() {

    }
}
