/*
 * Checks update from the mine tab. A release with a higher version is published on the test server
 * under the app's upgrade key, and the update row is tapped. The test then follows
 * DialogAppInstallForUpdateActivity through its loading, update and downloading stages until an
 * ACTION_VIEW install intent appears. Each stage is picked from the started intents by its "type"
 * extra, so the same activity class is built three times with different intents.
 */
package com.smart.scan;

import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.started;
import static com.smart.scan.HostSupport.tab;
import static com.smart.scan.HostSupport.tap;
import static com.smart.scan.SdkJobSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import common.AppInfo;
import stubserver.UpgradeFeedbackHandlers;

/** 检查更新 on the mine tab: the newer version's dialog, its package downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineUpgradeJobTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // Set in BeforeClass because the upgrade SDK's address must be in the system properties
        // before the application starts.
        SdkJobSupport.pointSdksAtStandIn();
    }

    @Test
    public void checkUpdateOnTheMineTabDownloadsTheNewPackageAndHandsItToTheInstaller() throws Exception {
        UserFragment mine = (UserFragment) tab(start(), 4);
        // Publishing before the tap ensures the check finds version 9.9.9 with the package from
        // apk(); its note text is checked later against the dialog content.
        UpgradeFeedbackHandlers.publish(AppInfo.UPGRADE_APP_KEY, new UpgradeFeedbackHandlers.Release(
                99999, "9.9.9", apk(), "识别更快", 1, 1));
        View row = mine.requireView().findViewById(R.id.rl_upgrade);
        // The row must be visible, or the tap would test nothing.
        assertEquals(View.VISIBLE, row.getVisibility());
        png(mine.requireActivity(), "mine-tab");
        tap(row);
        // the loading dialog shows while the check runs
        png(build(started(i -> i.getIntExtra("type", 0) == DialogAppInstallForUpdateActivity.TYPE_LOADING)), "upgrade-loading");

        DialogAppInstallForUpdateActivity activity = build(
                started(i -> i.getIntExtra("type", 0) == DialogAppInstallForUpdateActivity.TYPE_UPDATE));
        // The note is read from the dialog maker held in UpgradeManager's config, and confirm is
        // clicked there too, rather than through the activity's own views.
        assertEquals("识别更快", UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker().getContentView().getText().toString());
        png(activity, "upgrade-dialog");
        UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker().getConfirmView().performClick();
        png(build(started(i -> i.getIntExtra("type", 0) == DialogAppInstallForUpdateActivity.TYPE_DOWNLOADING)), "upgrade-downloading");

        // The install hand-over is the started ACTION_VIEW intent, and it must carry the Android
        // package-archive MIME type.
        Intent install = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A package file: a zip, into which the channel is written after the download. */
    private static byte[] apk() throws Exception {
        // A zip with a single three-byte entry is enough to make a readable archive of the
        // package's format.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
