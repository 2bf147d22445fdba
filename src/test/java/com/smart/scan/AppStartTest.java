package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.util4.AppConfig;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.os.ScanApplication;
import com.smart.scan.widget.HomeBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: the real application starts, the launcher asks for privacy consent, then (no guide in
 * this build) its timer leads to MainActivity, whose bottom tabs show; the channel is set and the
 * account SDK started once; the screen goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughConsentToMainActivityWithItsTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ScanApplication);
        HostSupport.dropLooperGuard();
        HostSupport.standInServer();

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AbstractPmsDialog consent = (AbstractPmsDialog) flash.getSupportFragmentManager()
                .findFragmentByTag("PmsPrivacyDialog");
        assertNotNull("privacy consent on first start", consent);
        consent.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(flash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // a few frames, so that the home list lays out its rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        HomeBottomView bar = main.findViewById(R.id.tab_layout);
        // homework build: home, document, feature, wrongnotes, mine
        assertEquals(5, main.tabList.size());
        assertEquals(5, bar.getChildCount());
        assertEquals("home", main.getCurrentTabItem().getKey());
        // the resolved channel goes with every request, and the account SDK starts once
        assertEquals("gf_default", AppConfig.getChannel());
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c.getClass().getName().endsWith("TopActivityTracker")).count());

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
