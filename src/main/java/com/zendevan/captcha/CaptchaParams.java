/*
 * Carries a session id and a size (default 200) into CaptchaManager.validate, where a size of 304
 * or 305 makes validation fail.
 */
package com.zendevan.captcha;

public class CaptchaParams {
    String sessionId;
    int size;

    private CaptchaParams(String sessionId) {
        size = 200;
        this.sessionId = sessionId;
    }

    public static CaptchaParams forSession(String sessionId) {
        return new CaptchaParams(sessionId);
    }

    public static CaptchaParams createEmpty() {
        return new CaptchaParams();
    }

    /**
     * Returns this for chaining, e.g. forSession(id).setSize(304).
     */
    public CaptchaParams setSize(int size) {
        this.size = size;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    private CaptchaParams() {
        sessionId = "";
        size = 200;
    }
}
