/*
 * Runs the upgrade check under Robolectric against an in-process HTTP server whose handlers come
 * from UpgradeFeedbackHandlers, and checks the order of callbacks it reports. The server starts
 * once for the class on a loopback port the OS picks. Its base URL reaches the code under test
 * through a system property set before any test runs. Handler state is reset after each test. Each
 * test configures UpgradeManager through init, records callbacks as short tags through recorder,
 * and compares the joined list.
 */
package com.jaltetor.upgradecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import stubserver.UpgradeFeedbackHandlers;

/** The upgrade check's answers and gates against the stand-in server (its host is fixed once per process, so one server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {
    /**
     * Static so that startServer and stopServer, which JUnit runs once per class, share the one
     * server.
     */
    private static HttpServer server;
    /**
     * Callback tags in arrival order, one list per test instance; gatesBeforeAnyRequest clears it
     * between its two checks so each assertion sees only its own calls.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the OS for a free port, which is read back after start to build the URL;
        // backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeFeedbackHandlers.register(server);
        server.start();
        System.setProperty("jalvavex.env.upgrade", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Delay 0 stops at once; the property is cleared so later classes in the process do not
        // point at a closed port.
        server.stop(0);
        System.clearProperty("jalvavex.env.upgrade");
    }

    @After
    public void clear() {
        // Runs after every test so that whatever UpgradeFeedbackHandlers holds starts fresh for
        // the next one.
        UpgradeFeedbackHandlers.clear();
    }

    @Test
    public void noNewerVersionEndsManualCheckWithRecentToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An interval of 0 means the manual check is never held back by the time since the last
        // check.
        init(app, 0);

        // The answer can arrive asynchronously, so the toast is polled below rather than asserted
        // at once.
        UpgradeManager.checkUpdate(app, true, recorder(), null);

        String recent = app.getString(R.string.update2345_version_is_recent);
        // Polls for up to 10 seconds; each pass runs the tasks queued on the paused main looper,
        // where the toast is shown, then sleeps 50 ms to give the server thread time.
        long end = System.currentTimeMillis() + 10000;
        while (!recent.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Asserted again after the loop so that a timeout fails with both the expected and the
        // latest toast text.
        assertEquals(recent, ShadowToast.getTextOfLatestToast());
        // A manual check with no newer version reports start and then error 300, with no response
        // and no finish.
        assertEquals("[start, error 300]", events.toString());
    }

    @Test
    public void gatesBeforeAnyRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // No config: error 603, nothing else.
        UpgradeManager.upgradeConfig = null;
        UpgradeManager.checkUpdate(app, false, recorder(), null);
        assertEquals("[error 603]", events.toString());

        // An automatic check inside the interval is skipped but still finishes.
        events.clear();
        init(app, 600000);
        // 300000 ms have passed out of the 600000 ms interval, so an automatic (false) check still
        // falls inside the interval.
        UpgradeManager.lastCheckTime = System.currentTimeMillis() - 300000;
        UpgradeManager.checkUpdate(app, false, recorder(), null);
        // Only finish is reported, with no start and no error, so the skipped check still closes
        // the callback cycle.
        assertEquals("[finish]", events.toString());
    }

    /**
     * Builds the config both tests depend on, with the interval passed to setIntervalRequestTim,
     * and marks the app as in the foreground before any check.
     */
    private void init(Application app, long interval) {
        UpgradeManager.init(app, false, new UpgradeConfig.UpgradeConfigBuilder()
                .setAppkey("test-appkey").setChannel("test").setIntervalRequestTim(interval).build());
        UpgradeManager.setAppInFront(true);
    }

    /**
     * Adds one tag per reported event to events; the download, dialog-dismiss and wifi callbacks
     * record nothing, so they never affect the asserted lists.
     */
    private IUpgradeCallback recorder() {
        return new IUpgradeCallback() {
            @Override public void onStartUpgrade() { events.add("start"); }
            @Override public void onFinishUpgrade() { events.add("finish"); }
            @Override public void onResponseUpgrade(UpgradeResponse response) { events.add("response"); }
            @Override public void onErrorUpgrade(int errorCode, String errorMessage) { events.add("error " + errorCode); }
            @Override public void onStaticDownload(boolean downloadSuccess) { }
            @Override public void onUpdateDialogShow() { events.add("show"); }
            @Override public void onUpdateDialogDismiss(boolean checkStop, boolean ignoreVersion, boolean isWifi) { }
            @Override public void onWifiDialogDismiss(boolean install) { }
        };
    }
}
