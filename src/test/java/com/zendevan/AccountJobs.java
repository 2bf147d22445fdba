package com.zendevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.lib.webbridge.h5.BridgeWebActivity;
import com.smart.scan.HostSupport;
import com.smart.scan.MainActivity;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.os.ScanApplication;
import com.smart.scan.widget.HomeBottomView;
import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.view.VerifyCodeEditView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.service.ServiceLocator;
import stubserver.AppServer;
import stubserver.PassportHandlers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the account jobs: the app against the stand-in servers, on to MainActivity; the mine tab, a login through its pages, and the screen helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountJobs.App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountJobs {

    /** The app, started with its env setting already pointing at the stand-in servers. */
    public static class App extends ScanApplication {
        static AppServer server;

        @Override
        public void onCreate() {
            try {
                server = HostSupport.standInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    MainActivity main;

    @Before
    public void start() {
        HostSupport.dropLooperGuard();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idle();
        ((AbstractPmsDialog) flash.getSupportFragmentManager().findFragmentByTag("PmsPrivacyDialog"))
                .getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(flash).getNextStartedActivity()).setup().get();
    }

    /** Mine tab, the name row, the login page's SMS send, the code page; returns the session's ticket. */
    String login(String phone) {
        tap(mine().findViewById(com.smart.scan.R.id.tv_user_name));
        UCLoginActivity page = build(UCLoginActivity.class);
        png(page, "uc_login");
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) page.findViewById(R.id.etPhone)).setText(phone);
        tap(page.findViewById(R.id.btnBinding));
        LoginVerifyCodeActivity code = build(LoginVerifyCodeActivity.class);
        png(code, "uc_code");
        ((VerifyCodeEditView) code.findViewById(R.id.VerifyCodeEt)).setCodeText(PassportHandlers.lastCode(phone));
        await(() -> ServiceLocator.getAccountService().isLogin() && page.isFinishing());
        assertTrue(PassportHandlers.isTicketOpen(UserCenterConfig.ticket));
        return UserCenterConfig.ticket;
    }

    View mine() {
        ((HomeBottomView) main.findViewById(com.smart.scan.R.id.tab_layout)).clickItem(4);
        idle();
        return main.tabList.get(4).getFragment().requireView();
    }

    static JSONObject page(BridgeWebActivity activity, String method, String params) throws Exception {
        // the page's own start-up calls go first, so that the last script evaluated is the answer
        for (int i = 0; i < 20; i++) {
            idleBriefly();
        }
        Object bridge = shadowOf(activity.webFragment.bridgeWebView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        JSONObject msg = new JSONObject().put("handlerName", "jsCallJavaAllInOne").put("callbackId", "cb_" + method)
                .put("data", new JSONObject().put("method", method).put("params", params).toString());
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, msg.toString());
        idle();
        String js = evaluated(activity);
        String message = (String) new org.json.JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
        return new JSONObject(new JSONObject(message).getString("responseData"));
    }

    static String evaluated(BridgeWebActivity activity) {
        String js = shadowOf(activity.webFragment.bridgeWebView).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    static <T extends Activity> T build(Class<T> screen) {
        return Robolectric.buildActivity(screen, open(screen)).setup().get();
    }

    /** The next started Intent for this screen (others started meanwhile are passed over). */
    private static Intent open(Class<?> screen) {
        Intent[] found = new Intent[1];
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int i = 0; i < 400 && found[0] == null; i++) {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                seen.add(String.valueOf(next));
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            idleBriefly();
        }
        assertTrue(screen.getSimpleName() + " not started; started: " + seen, found[0] != null);
        return found[0];
    }

    static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        press(view);
    }

    /** A click a second after the last one (the screens drop quicker repeats). */
    static void press(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idleBriefly();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void png(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
