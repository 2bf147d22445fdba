/*
 * Plain serializable holder for a captcha's id and type, as a response carries them.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

/**
 * The "captchaInfo" object a response may carry.
 */
public class YiDunCaptchaInfo implements Serializable {
    public String captchaId;
    public String captchaType;
}
