/*
 * Reports whether the device has an active, connected network, treating a null context or a
 * missing connectivity service as offline.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null, which also reads as offline.
        return info != null && info.isConnected();
    }
}
