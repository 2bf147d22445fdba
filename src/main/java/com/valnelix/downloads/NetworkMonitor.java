/*
 * Keeps one connectivity flag that isConnected reads without locking. init takes a first reading
 * and registers a receiver that rereads the flag on every connectivity broadcast; release
 * unregisters it. Both are synchronized, and init does nothing while a receiver is registered, so
 * calling it twice registers only once.
 */
package com.valnelix.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the connectivity broadcasts while the download manager lives (init to release).
 */
public class NetworkMonitor {
    private static Context sContext;
    private static BroadcastReceiver sReceiver;
    private static volatile boolean sConnected;

    public static synchronized void init(Context context) {
        if (sReceiver != null || context == null) {
            return;
        }
        // The application context is kept when there is one, so the registration is not tied to an
        // activity passed in.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConnected = readConnected(sContext);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Each broadcast only refreshes the flag and logs it; no listener is called.
                sConnected = readConnected(ctx);
                DownloadLog.i("NetworkMonitor", "connected=" + sConnected);
            }
        };
        sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void release() {
        if (sReceiver != null) {
            // A failed unregister is ignored and the receiver is dropped anyway, so a later init
            // can register again. sConnected keeps its last value after release.
            try {
                sContext.unregisterReceiver(sReceiver);
            } catch (Exception ignored) {
            }
            sReceiver = null;
        }
    }

    public static boolean isConnected() {
        return sConnected;
    }

    private static boolean readConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
