package com.smart.scan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.widget.HomeBottomView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the upgrade, feedback and statistics job tests share: the stand-in server that the env
 * settings of the SDK projects point at (set before the application starts), the start through
 * the launcher's consent on wifi, the mine tab, taps, waiting and the screen as a PNG.
 */
final class SdkJobSupport {

    private SdkJobSupport() {
    }

    static void pointSdksAtStandIn() throws Exception {
        String base = HostSupport.standInServer().baseUrl();
        for (String project : new String[]{"upgrade", "feedback_sdk", "wlb_statistic"}) {
            System.setProperty("jalvavex.env." + project, base);
        }
    }

    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HostSupport.dropLooperGuard();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AbstractPmsDialog) flash.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"))
                .getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(flash).getNextStartedActivity()).setup().get();
    }

    static UserFragment mineTab(MainActivity main) {
        ((HomeBottomView) main.findViewById(R.id.tab_layout)).clickItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        return (UserFragment) main.tabList.get(4).getFragment();
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until the app starts an activity that passes the test. */
    static Intent await(Predicate<Intent> test) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        settle(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                found[0] = test.test(next) ? next : null;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    static void png(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
