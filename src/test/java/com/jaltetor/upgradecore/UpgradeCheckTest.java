package com.jaltetor.upgradecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.UpgradeFeedbackHandlers;

/** The upgrade check, download and install hand-off against the stand-in server (its host is fixed once per process, so one server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {
    private static HttpServer server;
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeFeedbackHandlers.register(server);
        server.start();
        System.setProperty("jalvavex.env.upgrade", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("jalvavex.env.upgrade");
    }

    @After
    public void clear() {
        UpgradeFeedbackHandlers.clear();
    }

    @Test
    public void manualCheckShowsDialogThenDownloadsAndHandsApkToInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        UpgradeFeedbackHandlers.publish("test-appkey", new UpgradeFeedbackHandlers.Release(
                99999, "9.9.9", apk.toByteArray(), "new things", 1, 1));
        init(app, 0);

        UpgradeManager.checkUpdate(app, true, recorder(), null);

        Intent dialog = await(app, i -> i.getIntExtra("type", 0) == DialogAppInstallForUpdateActivity.TYPE_UPDATE);
        assertNotNull("no update dialog started: " + events, dialog);
        DialogAppInstallForUpdateActivity activity = Robolectric
                .buildActivity(DialogAppInstallForUpdateActivity.class, dialog).setup().get();
        assertTrue(activity.isUpdateDialog());
        TextView title = UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker().getVersionTiTleView();
        assertEquals(activity.getString(R.string.update2345_update_title_text, "9.9.9"), title.getText().toString());
        assertEquals("new things", UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker().getContentView().getText().toString());

        // Confirm on wifi: the full package comes from the stand-in, passes the MD5 check and goes to the installer.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker().getConfirmView().performClick();
        Intent install = await(app, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertNotNull("no install hand-off: " + events, install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".upgrade.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void noNewerVersionEndsManualCheckWithRecentToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        init(app, 0);

        UpgradeManager.checkUpdate(app, true, recorder(), null);

        String recent = app.getString(R.string.update2345_version_is_recent);
        long end = System.currentTimeMillis() + 10000;
        while (!recent.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(recent, ShadowToast.getTextOfLatestToast());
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
        UpgradeManager.lastCheckTime = System.currentTimeMillis() - 300000;
        UpgradeManager.checkUpdate(app, false, recorder(), null);
        assertEquals("[finish]", events.toString());
    }

    private void init(Application app, long interval) {
        UpgradeManager.init(app, false, new UpgradeConfig.UpgradeConfigBuilder()
                .setAppkey("test-appkey").setChannel("test").setIntervalRequestTim(interval).build());
        UpgradeManager.setAppInFront(true);
    }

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

    /** Runs the main looper until an activity start matching the test is seen (10 s at most). */
    static Intent await(Application app, Predicate<Intent> test) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (test.test(next)) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
