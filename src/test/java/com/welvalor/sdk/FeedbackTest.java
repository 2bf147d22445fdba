package com.welvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.welvalor.sdk.activity.FeedbackMainActivity;
import com.welvalor.sdk.activity.FeedbackMineActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.image.DoubleClickGuard;
import stubserver.UpgradeFeedbackHandlers;

/** The feedback page and the "my feedback" list against the stand-in server (one per process). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private static HttpServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeFeedbackHandlers.register(server);
        server.start();
        System.setProperty("jalvavex.env.feedback_sdk", base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("jalvavex.env.feedback_sdk");
    }

    static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Before
    public void configure() {
        app = RuntimeEnvironment.getApplication();
        DoubleClickGuard.lastClickTime = 0;
        FeedbackManager.initFeedbackManager(app, true);
        FeedbackConfigApplier.APPLIER().provideAppKey("fb-app", "fb-secret");
    }

    @After
    public void clear() {
        UpgradeFeedbackHandlers.clear();
    }

    @Test
    public void submitReachesStandInAndShowsSuccess() throws Exception {
        FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.feedback_content_edit_text);
        content.setText("The scan page crashes on start");
        activity.findViewById(R.id.commit_button).performClick();

        String success = activity.getString(R.string.feedback_commit_content_success_tips);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> received = UpgradeFeedbackHandlers.received();
        assertEquals(1, received.size());
        assertEquals("fb-app", received.get(0).get("appid"));
        assertTrue(!received.get(0).get("post").isEmpty());
        assertEquals("", content.getText().toString());
    }

    @Test
    public void tooShortOrEmptyFeedbackIsRefusedLocally() {
        FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        View commit = activity.findViewById(R.id.commit_button);
        commit.performClick();
        assertEquals(activity.getString(R.string.feedback_commit_empty_content_tips_text), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content_edit_text)).setText("  too short  ");
        DoubleClickGuard.lastClickTime = 0;
        commit.performClick();
        assertEquals(activity.getString(R.string.feedback_commit_less_content_tips_text, 10), ShadowToast.getTextOfLatestToast());
        assertTrue(UpgradeFeedbackHandlers.received().isEmpty());
    }

    @Test
    public void mineListShowsStoredFeedback() throws Exception {
        post("/feedback/add", "appid=fb-app&platform=android&sdk_version=1&post=x");
        post("/feedback/add", "appid=fb-app&platform=android&sdk_version=1&post=y");

        FeedbackMineActivity activity = Robolectric.buildActivity(FeedbackMineActivity.class).setup().get();
        await(() -> activity.items.size() == 2);
        ListView list = activity.findViewById(R.id.feedback_content_drop_down_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals("2", activity.items.get(0).getId());
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
