package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier one-tap login SDK (Aliyun phone-number auth, not served by any
 * registry): the called members only. One-tap login needs a SIM and the carrier's mobile data
 * gateway, which this machine has not got, so it answers as the real SDK does there: the
 * environment check fails, and the masked number and the token requests report failure
 * (code 600008, "mobile data off"), on the main thread.
 */
public class PhoneNumberAuthHelper {

    /** The real SDK's code for "no cellular network". */
    public static final String CODE_ERROR_NO_MOBILE_NETWORK_FAIL = "600008";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String secret;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginMaskPhone(int timeoutMillis, final OnLoginPhoneListener listener) {
        main.post(() -> listener.onGetFailed(failure()));
    }

    public void getLoginToken(int timeoutMillis, final TokenResultListener listener) {
        main.post(() -> listener.onTokenFailed(failure()));
    }

    private String failure() {
        return "{\"code\":\"" + CODE_ERROR_NO_MOBILE_NETWORK_FAIL + "\",\"msg\":\""
                + (secret == null || secret.isEmpty() ? "sdk info not set" : "mobile network unavailable") + "\"}";
    }
}
