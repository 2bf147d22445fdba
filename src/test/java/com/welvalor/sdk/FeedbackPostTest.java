/*
 * Runs the feedback SDK against a local HttpServer that records submitted forms, and checks what
 * the SDK sends. The server is bound once per class and its URL is handed to the SDK through a
 * system property. The test then submits feedback twice: first with no app key, where it expects a
 * failure and no request, and then after an app key and secret are supplied. After the second call
 * it waits for the recorded form and decrypts its "post" field to read back the request's JSON.
 */
package com.welvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.UpgradeFeedbackHandlers;

/** The "post" field: the request's JSON, readable by a server that knows the app secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackPostTest {
    /**
     * One server serves every test in the class; it is created in startServer and stopped in
     * stopServer.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress below; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeFeedbackHandlers.register(server);
        server.start();
        // Set only after start so the URL carries the port actually bound.
        System.setProperty("jalvavex.env.feedback_sdk", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Cleared so later classes in the same JVM do not pick up the URL of a server that is
        // already stopped.
        System.clearProperty("jalvavex.env.feedback_sdk");
    }

    @Test
    public void postDecryptsWithSecretAndUnconfiguredSdkSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackManager.initFeedbackManager(app, true);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Only failures are recorded; whether a request arrived is checked against the server's
        // records instead.
        StringCallbackStub recordFailure = new StringCallbackStub() {
            @Override public void onSuccess2(long id, String body) { }
            @Override public void onFailure(long id, Throwable error) { failure.set(error); }
        };
        // No app key has been provided yet; the assertion just below reads failure.get() without
        // waiting, so the failure must be reported before this call returns, or getMessage throws
        // a NullPointerException.
        FeedbackApi.submitFeedbackRequest(app, 1, "scan page crashes", "", -1, "", "", "", "", "", recordFailure, FeedbackApi.addFeedbackUrl);
        assertEquals("error", failure.get().getMessage());
        assertTrue(UpgradeFeedbackHandlers.received().isEmpty());

        FeedbackConfigApplier.APPLIER().provideAppKey("fb-app", "fb-secret");
        FeedbackApi.submitFeedbackRequest(app, 2, "scan page crashes", "me@example.org", -1, "", "", "", "", "", recordFailure, FeedbackApi.addFeedbackUrl);
        // Polls for up to 10 seconds, idling the paused main looper each pass so tasks posted to
        // it can run; on timeout, get(0) below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (UpgradeFeedbackHandlers.received().isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Map<String, String> form = UpgradeFeedbackHandlers.received().get(0);
        // MD5 gives 16 bytes, so the key is AES-128, derived from the same secret passed to
        // provideAppKey.
        byte[] key = MessageDigest.getInstance("MD5").digest("fb-secret".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Reverses the encoding: NO_WRAP Base64, then AES/ECB with PKCS5 padding, then UTF-8
        // bytes, then JSON.
        JSONObject post = new JSONObject(new String(cipher.doFinal(Base64.decode(form.get("post"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("scan page crashes", post.getString("feedback"));
        assertEquals("me@example.org", post.getString("contact"));
        // The app id goes as a plain form field next to the encrypted post.
        assertEquals("fb-app", form.get("appid"));
    }
}
