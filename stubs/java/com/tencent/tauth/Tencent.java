package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), which no registry
 * serves. There is no QQ client to hand the login to, so login reports an error (code -6,
 * "QQ not installed") to the listener; the other members do the plain bookkeeping.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ is not installed", "no QQ client for app " + appId));
        }
        return -1;
    }

    public void logout(Context context) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Only a cancelled result reaches the listener here, whatever the request code; the QQ SDK
        // also hands a finished login to onComplete.
        if (listener != null && resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return false;
    }
}
