/*
 * Abstract ThirdPartLoginCallback that also carries a login-type string. setLoginType returns
 * this, so the type can be set inline where the callback is created.
 */
package com.zendevan.library1.thirdpart;

/**
 * The login page's third-party callback, tagged with the login in progress ("qq" / "weixin").
 */
public abstract class UcCommonThirdCallback implements ThirdPartLoginCallback {
    private String loginType;

    public UcCommonThirdCallback setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getLoginType() {
        return loginType;
    }
}
