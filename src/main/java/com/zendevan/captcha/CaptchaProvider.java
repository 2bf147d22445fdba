/*
 * Contract for a captcha backend: configure it with init4 and setCaptchaId, bind an activity, then
 * validate into a CaptchaCallback.
 */
package com.zendevan.captcha;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface CaptchaProvider {
    void reset();
    void init4(Context context);
    void bindActivity(FragmentActivity activity);
    void setCaptchaId(String sessionId);
    void validate(CaptchaCallback callback);
    void dismiss();
}
