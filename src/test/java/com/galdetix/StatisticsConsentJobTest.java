/*
 * Runs the launcher twice against the statistics host that HostSupport.standInServer provides. The
 * first run declines the privacy dialog and then its warning, which must finish FlashActivity with
 * no app client built. The second run, through HostSupport.launch, accepts consent; it waits until
 * launch_start and sdk_launch commits arrive, checks every commit's project and channel, and
 * counts sdk_launch across all bodies to prove a single launch event.
 */
package com.galdetix;

import static com.smart.scan.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.pelvivia.WlbStatistic;
import com.smart.scan.HostSupport;
import com.smart.scan.homepage.flash.view.FlashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StatisticsHandlers;

/**
 * The app's statistics from the launcher: a declined consent builds no client, so nothing is
 * sent; once the consent is accepted one launch goes to the app's project.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsConsentJobTest {

    @Test
    public void aDeclinedConsentSendsNothingAndAnAcceptedOneSendsToTheAppsProject() throws Exception {
        // The jalvavex.env.wlb_statistic property sets that project's env, here the base URL of
        // the HostSupport server.
        System.setProperty("jalvavex.env.wlb_statistic", HostSupport.standInServer().baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set so the SDK attempts commits; with no active network,
        // events stay stored.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        HostSupport.dropLooperGuard();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        HostSupport.idle();
        ((AbstractPmsDialog) flash.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"))
                .getNegativeButton().performClick();
        HostSupport.idle();
        ((AbstractPmsDialog) flash.getSupportFragmentManager().findFragmentByTag("PmsPrivacyWarningDialog"))
                .getNegativeButton().performClick();
        // Declining twice finishes the flash activity; await polls until isFinishing is true.
        await(flash::isFinishing);
        assertNull(WlbStatistic.getAppClient(app));

        // opened again, the consent accepted
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The started activities from the first run were cleared just above, so this launch does
        // not pick up a leftover intent.
        HostSupport.launch();
        assertNotNull(WlbStatistic.getAppClient(app));
        // Both ids must have reached the server in some commit; they may come in different
        // commits.
        await("the launch", () -> sent("launch_start") != null && sent("sdk_launch") != null);
        for (StatisticsHandlers.Commit commit : StatisticsHandlers.received()) {
            JSONObject body = new JSONObject(commit.body);
            // Every commit must name project "zyfdy" and carry a non-empty channel; the raw body
            // is the failure message.
            assertTrue(commit.body, "zyfdy".equals(body.getString("project")) && !body.getString("channel").isEmpty());
        }
        int launches = 0;
        for (StatisticsHandlers.Commit commit : StatisticsHandlers.received()) {
            // The limit of -1 keeps trailing empty strings, so the number of parts minus one
            // always equals the number of occurrences; e.g. two occurrences give three parts.
            launches += commit.body.split("\"sdk_launch\"", -1).length - 1;
        }
        assertEquals("one launch, though the consent and the start both build the client", 1, launches);
    }

    /** The first commit holding an event of this id. */
    private static StatisticsHandlers.Commit sent(String eventId) {
        // The quotes around the id stop a short id from matching inside a longer one, e.g.
        // "launch" inside "launch_start".
        for (StatisticsHandlers.Commit commit : StatisticsHandlers.received()) {
            if (commit.body.contains("\"" + eventId + "\"")) {
                return commit;
            }
        }
        return null;
    }
}
