package com.mobile.auth.gatewayauth;

/** Stand-in (carrier one-tap SDK): the token answer, a TokenRet as JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
