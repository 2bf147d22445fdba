/*
 * Keeps the first application context passed to init and ignores later calls; getContext returns
 * null before any init.
 */
package com.zendevan.dialog;

import android.content.Context;

/**
 * The application context, for the helpers that have none at hand.
 */
public class SdkContextHolder {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
