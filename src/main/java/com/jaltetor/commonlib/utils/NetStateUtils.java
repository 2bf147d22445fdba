/*
 * Reads the active network from ConnectivityManager and reduces it to three states; a null context
 * or a missing service counts as no network.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the upgrade rules read it: "wifi", "mobile" or "none".
 */
public class NetStateUtils {

    public static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        // A connection that is not Wi-Fi, such as cellular or Ethernet, ends up as "mobile" in
        // getNetworkType.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType() {
        // Before CommonUtil.init the context is null, so the result is "none".
        Context context = CommonUtil.getContext();
        if (!isNetworkConnected(context)) {
            return "none";
        }
        return isWifiNetwork(context) ? "wifi" : "mobile";
    }
}
