/*
 * Shared helpers that drive the app inside Robolectric the way a user would. standInServer points
 * ApiConfig at a local AppServer, and launch removes the CrashInterceptor looper task, builds
 * FlashActivity, accepts the privacy dialog and follows the started MainActivity. The waiting
 * helpers alternate virtual main-looper time with short real sleeps so that background threads
 * make progress. The started, build and follow helpers take Intents from the application shadow's
 * queue of started activities and build the activities they name. The view helpers find text, tap
 * past ClickGuard, and render screens to PNG files under target.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util4.ClickGuard;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.api.ApiConfig;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.vip.VipActivity;
import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.view.VerifyCodeEditView;
import com.smart.scan.widget.HomeBottomView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.AppServer;
import stubserver.PassportHandlers;

/**
 * The start as a user makes it and the steps of a job on the host: waiting, following started
 * screens, tapping, the screen as a PNG.
 * Robolectric runs the main looper on the test thread, where ScanApplication's looper guard
 * (CrashInterceptor.installLooperGuard posts a task that calls Looper.loop() for ever) would
 * never return: the tests take that one task off the queue before they let the looper run.
 */
public final class HostSupport {

    /**
     * Upper bound in real milliseconds for await and started; the checks read
     * System.currentTimeMillis, not the looper clock.
     */
    private static final long TIMEOUT_MS = 30_000;

    /**
     * Static so the same server is reused by all tests in one JVM; standInServer creates it on
     * first use.
     */
    private static AppServer server;

    private HostSupport() {
    }

    /**
     * One stand-in server per test JVM, answering the home config with the bundled one (again at
     * each call); the app's
     * requests are pointed at it.
     */
    public static AppServer standInServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which baseUrl then reports.
            server = new AppServer(0).start();
        }
        // The home config is rewritten from def_home.json on every call, so each test starts from
        // the bundled copy; the path is relative to the module directory the tests run in.
        server.putConfig("index", new String(Files.readAllBytes(Paths.get("src/main/assets/data/def_home.json")),
                StandardCharsets.UTF_8));
        // Every request the app makes after this goes to the local server.
        ApiConfig.Companion.setEnvOverride(server.baseUrl());
        return server;
    }

    /**
     * Walks the main queue's private message list (mMessages, then each message's next) and
     * removes the first message whose callback class name contains CrashInterceptor. It must run
     * before anything idles the looper, since running that task would block the test thread. It
     * removes at most one task and does nothing when none is queued.
     */
    public static void dropLooperGuard() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message m = ReflectionHelpers.getField(queue, "mMessages");
        while (m != null) {
            Runnable r = m.getCallback();
            if (r != null && r.getClass().getName().contains("CrashInterceptor")) {
                // removeCallbacks on the message's own handler takes the runnable out of the queue
                // without running it.
                m.getTarget().removeCallbacks(r);
                return;
            }
            m = ReflectionHelpers.getField(m, "next");
        }
    }

    /** The launcher: its privacy consent accepted, it starts MainActivity, which is built. */
    public static MainActivity launch() {
        dropLooperGuard();
        // setup() runs create, start, resume and visible, so the consent dialog is shown as part
        // of this call.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Lets posted work run so the dialog fragment is committed before it is looked up by tag.
        idle();
        AbstractPmsDialog consent = (AbstractPmsDialog) flash.getSupportFragmentManager()
                .findFragmentByTag("PmsPrivacyDialog");
        assertNotNull("privacy consent on first start", consent);
        consent.getPositiveButton().performClick();
        // Two seconds of looper time covers the launcher's timer that starts MainActivity after
        // consent.
        idle(2000);
        return follow(MainActivity.class);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void await(BooleanSupplier done) {
        await("", done);
    }

    /** Lets the main looper and the background threads run until done holds, for up to 30 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            // The failure message carries the latest toast, which often tells why the awaited
            // state never came.
            assertTrue("timed out: " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            pause();
        }
    }

    /** Lets the main looper run 50 ms and the other threads 20 ms. */
    public static void pause() {
        // The 50 ms advance runs the main-thread tasks due in that span; the 20 ms real sleep lets
        // worker threads deliver their results.
        idle(50);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app starts, waited for. */
    public static Intent next() {
        return started(i -> true);
    }

    /** The next started activity that passes the test, waited for; others started meanwhile are passed over. */
    public static Intent started(Predicate<Intent> test) {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            Intent next;
            // getNextStartedActivity consumes each Intent, so intents passed over here are gone
            // for later callers as well.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (test.test(next)) {
                    return next;
                }
                // Rejected component names are kept only for the timeout message.
                seen.add(String.valueOf(next.getComponent()));
            }
            assertTrue("not started; started meanwhile: " + seen, System.currentTimeMillis() < end);
            pause();
        }
    }

    /** Builds the activity the Intent names and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T build(Intent intent) {
        try {
            // The Intent must name an explicit component; the class is loaded by that name and
            // cast to T unchecked.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // 300 ms of looper time lets work posted during setup settle before the caller
            // inspects the screen.
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next start of this screen (others started meanwhile are passed over), built. */
    public static <T extends Activity> T build(Class<T> screen) {
        return build(started(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())));
    }

    /** The next started activity, which must be this screen, built. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent next = next();
        // Unlike build(Class), follow fails when any other activity was started first.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return build(next);
    }

    /** A click on a view that shows with a size. */
    public static void tap(View view) {
        // isShown plus a nonzero size means the view was laid out and visible, so tapping a hidden
        // view fails here instead of clicking silently.
        assertTrue("shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        press(view);
    }

    /**
     * A click a second after the last one, past the tap guard (which keeps its last tap in a static
     * while each test's clock starts over), then what it starts is let run.
     */
    public static void press(View view) {
        // The reset comes before the idle, so the guard sees a one-second gap from zero whatever
        // earlier tests stored.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        idle(1000);
        view.performClick();
        idle(300);
    }

    /** Taps this item of MainActivity's bottom bar; returns its tab's page. */
    public static Fragment tab(MainActivity main, int index) {
        ((HomeBottomView) main.findViewById(R.id.tab_layout)).clickItem(index);
        // Reading the fragment after the idle gives the page that the switch has just shown.
        idle(300);
        return main.tabList.get(index).getFragment();
    }

    /** The first text view below root that shows this text, or null. */
    public static View find(View root, String text) {
        // Matching is exact on the full text, and the tree is searched depth first in child order,
        // so the first match in that order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view below root that shows this text, or the nearest of its parents that takes taps. */
    public static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull("shown: " + text, view);
        // Climbs from the text view to the first ancestor with a click listener; the text view
        // itself is returned when it has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The sign-in gate a paid action meets: the login page, its SMS code page for this phone, then
     * the VIP page, left once the stand-in made the account VIP (billing answers unpaid); each page
     * is drawn under folder.
     */
    public static void signInAtTheGate(String phone, String folder) throws IOException {
        // Each build waits for that particular screen's start and passes over any others.
        UCLoginActivity login = build(UCLoginActivity.class);
        png(login, folder + "/login");
        ((CheckBox) login.findViewById(com.zendevan.R.id.checkBox)).setChecked(true);
        ((EditText) login.findViewById(com.zendevan.R.id.etPhone)).setText(phone);
        tap(login.findViewById(com.zendevan.R.id.btnBinding));
        LoginVerifyCodeActivity code = build(LoginVerifyCodeActivity.class);
        png(code, folder + "/login-code");
        ((VerifyCodeEditView) code.findViewById(com.zendevan.R.id.VerifyCodeEt)).setCodeText(PassportHandlers.lastCode(phone));
        VipActivity vip = build(VipActivity.class);
        png(vip, folder + "/vip");
        // The VIP flag is set on the server's record for the ticket that sign-in just stored, so
        // later requests see a VIP account.
        standInServer().user(UserCenterConfig.ticket).vipStatus = 1;
        vip.finish();
    }

    /** A photographed page in the app's cache: the text printed large on white, a line each from (left, top), as a JPEG. */
    public static File page(String name, String text, float left, float top) {
        // Worked numbers: a 600x800 white page with 48-pixel black text, where line i gets
        // baseline top + i*90; two lines at top 100 sit at 100 and 190.
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48f);
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            new Canvas(page).drawText(lines[i], left, top + i * 90f, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, written to the app's cache directory under name, replacing any
            // earlier file with that name.
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static Bitmap draw(View root) {
        // The view must already be laid out, since createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes target/name.png (name may hold folders). */
    public static void png(Bitmap bitmap, String name) {
        File file = new File("target/" + name + ".png");
        // Creates the folders named in name before writing the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void png(View root, String name) {
        png(draw(root), name);
    }

    public static void png(Activity screen, String name) {
        // Idling first lets pending layout and posted UI work land before the decor view is drawn.
        idle();
        png(screen.getWindow().getDecorView(), name);
    }
}
