package com.mobile.auth.gatewayauth.model;

/** Stand-in (carrier one-tap SDK): the token result the listeners get as JSON. */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
