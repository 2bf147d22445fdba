/*
 * Tests the Wlb statistics SDK against one loopback HttpServer shared by the class, with
 * StatisticsHandlers recording each commit and the project property pointing at the server. setUp
 * clears the recorded commits and resets the SDK's static state by reflection: the context, the
 * consent grant, the client cache and the event cache map. Every test therefore builds a fresh
 * client and starts without consent. commitNow calls sendNow and then idles the worker looper, so
 * the commit has finished before the assertions read the server.
 */
package com.galdetix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.EventDbRecorder;
import com.pelvivia.util.PrivacyUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import cydetra.util.EventTracker;
import stubserver.StatisticsHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wlb statistics SDK: a project's events are stored and committed to the statistics host; the
 * uid waits for the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlbStatisticsTest {
    private static HttpServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StatisticsHandlers.register(server);
        server.start();
        // The property is set after start so that the chosen port is known.
        System.setProperty("jalvavex.env.wlb_statistic", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Clearing the property stops later classes from resolving to a server that is no longer
        // running.
        System.clearProperty("jalvavex.env.wlb_statistic");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StatisticsHandlers.clear();
        // With sGrant cleared, the uid test begins with no recorded consent.
        reset(SdkAppState.class, "sContext", null);
        reset(PrivacyUtils.class, "sGrant", null);
        ((Map<?, ?>) get(WlbClientManager.class, "sClients")).clear();
        ((Map<?, ?>) get(EventDbRecorder.class, "sCacheMap")).clear();
    }

    /**
     * Reads a static field by reflection; f.get(null) works only for static fields.
     */
    static Object get(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Overwrites a static field by reflection, even a private one.
     */
    static void reset(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * A client for the given project name with fixed key, version and channel; building the same
     * project name again returns the cached instance.
     */
    IWlbClient build(String project) {
        return WlbStatistic.newClientBuilder(app).projectName(project).appKey("key")
                .versionName("2.14.3").versionCode(21403).channel("ch").build();
    }

    /**
     * The cast exposes sendNow; idling the worker looper afterwards runs anything sendNow posted
     * there before the caller checks the server.
     */
    void commitNow(IWlbClient client) {
        ((IClientImpl) client).sendNow();
        shadowOf(WorkerHandler.getWorkerLooper()).idle();
    }

    @Test
    public void propEventIsRecordedAndPostedToTheStatisticsHost() throws Exception {
        IWlbClient client = build("upgrade_sdk");
        // The second build returns the same instance from the client cache instead of making a new
        // client.
        assertSame(client, build("upgrade_sdk"));
        // Runs any work that building posted to the worker looper before events are sent.
        shadowOf(WorkerHandler.getWorkerLooper()).idle();

        client.newPropEvent("appupgrade").pageName("dialog").position("ok").column1("c1")
                .addExtendProp("expID", "7").send();
        commitNow(client);

        List<StatisticsHandlers.Commit> received = StatisticsHandlers.received();
        // Exactly one commit, sent to /wlb/events, with the project, the event id, the page name
        // and the extended prop in its JSON body.
        assertEquals(1, received.size());
        assertEquals("/wlb/events", received.get(0).path);
        JSONObject body = new JSONObject(received.get(0).body);
        assertEquals("upgrade_sdk", body.getString("project"));
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals("appupgrade", event.getString("eventId"));
        assertEquals("dialog", event.getString("pageName"));
        assertEquals("7", event.getJSONObject("props").getString("expID"));

        // Committed events are removed: the next commit sends nothing more.
        commitNow(client);
        assertEquals(1, StatisticsHandlers.received().size());
    }

    @Test
    public void withoutNetworkEventsStayStoredUntilTheNextCommit() throws Exception {
        IWlbClient client = build("downsdk");
        shadowOf(WorkerHandler.getWorkerLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so the commit below sends nothing and the event
        // stays stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onEvent("download_start");
        commitNow(client);
        assertTrue(StatisticsHandlers.received().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Once the network is connected, the next commit delivers the event that was stored
        // offline.
        commitNow(client);
        assertTrue(StatisticsHandlers.received().get(0).body.contains("download_start"));
    }

    @Test
    public void uidIsMadeOnlyAfterPrivacyConsentWhileUuidIsAlwaysThere() {
        // Before consent the uid is the empty string, while the uuid already exists with 32
        // characters.
        assertEquals("", WlbInfoUtils.getWlbUid(app, ""));
        String uuid = WlbInfoUtils.getWlbUUid(app, "");
        assertEquals(32, uuid.length());

        // After consent is marked, the uid has 32 characters and stays the same across calls, and
        // the uuid is unchanged.
        EventTracker.markPrivacyAgreed(app);

        String uid = WlbInfoUtils.getWlbUid(app, "");
        assertEquals(32, uid.length());
        assertEquals(uid, WlbInfoUtils.getWlbUid(app, ""));
        assertEquals(uuid, WlbInfoUtils.getWlbUUid(app, ""));
        // The app's own client is the manifest's main project.
        assertNotNull(WlbStatistic.getAppClient(app));
    }
}
