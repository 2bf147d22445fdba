/*
 * Answers whether the device has an active, connected network. A null context, a missing
 * ConnectivityManager or any thrown error, such as a missing network-state permission, counts as
 * offline.
 */
package com.pelvivia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WlbNetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }
}
