/*
 * Captcha settings with two checks: isSmart matches captchaType against SMART, and isYiDunOpen
 * requires captchaStatus to be exactly "on".
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VerifyConfig  implements Serializable{

    public static final String SMART = "smart";
    public static final String NORMAL = "normal";

    public String captchaId;
    public String captchaStatus;
    public String captchaType;

    /**
     * 是否是smart
     */
    public boolean isSmart(){
        // TextUtils.equals is null-safe, so a null captchaType gives false.
        return TextUtils.equals(SMART,captchaType);
    }

    public boolean isYiDunOpen(){
        return "on".equals(captchaStatus);
    }
}
