/*
 * Setup shared by the SDK job tests. pointSdksAtStandIn must run before the application starts and
 * writes the test server's base URL into one system property per SDK project. start() then reports
 * a connected wifi network and launches the main activity through HostSupport, so every test
 * begins online on wifi.
 */
package com.smart.scan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the upgrade, feedback and statistics job tests share: the stand-in server that the env
 * settings of the SDK projects point at (set before the application starts) and the start
 * through the launcher's consent on wifi.
 */
final class SdkJobSupport {

    private SdkJobSupport() {
    }

    static void pointSdksAtStandIn() throws Exception {
        // The same base URL goes to all three projects, so upgrade, feedback and statistics
        // requests all reach one server.
        String base = HostSupport.standInServer().baseUrl();
        for (String project : new String[]{"upgrade", "feedback_sdk", "wlb_statistic"}) {
            System.setProperty("jalvavex.env." + project, base);
        }
    }

    static MainActivity start() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network is set before launch, so the app starts with wifi active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return HostSupport.launch();
    }
}
