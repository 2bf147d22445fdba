package com.welvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.welvalor.sdk.activity.FeedBackWebViewActivity;
import com.welvalor.sdk.activity.FeedbackMainActivity;
import com.welvalor.sdk.activity.ProblemsEditActivity;

import org.json.JSONObject;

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

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.image.DoubleClickGuard;
import stubserver.UpgradeFeedbackHandlers;

/** The feedback page refuses what is too short before anything is sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private static HttpServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeFeedbackHandlers.register(server);
        server.start();
        System.setProperty("jalvavex.env.feedback_sdk", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Clears the property so that later test classes do not see the stopped server's address.
        System.clearProperty("jalvavex.env.feedback_sdk");
    }

    @Before
    public void configure() {
        app = RuntimeEnvironment.getApplication();
        // Zeroing the guard's last click time keeps this test's first click from being ignored
        // because of an earlier test's click.
        DoubleClickGuard.lastClickTime = 0;
        FeedbackManager.initFeedbackManager(app, true);
        // The secret given here is the one whose MD5 digest later serves as the decryption key.
        FeedbackConfigApplier.APPLIER().provideAppKey("fb-app", "fb-secret");
    }

    @After
    public void clear() {
        UpgradeFeedbackHandlers.clear();
    }

    @Test
    public void tooShortOrEmptyFeedbackIsRefusedLocally() {
        FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        View commit = activity.findViewById(R.id.commit_button);
        commit.performClick();
        assertEquals(activity.getString(R.string.feedback_commit_empty_content_tips_text), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content_edit_text)).setText("  too short  ");
        // Reset again so that this second click, made right after the first, is not taken as a
        // repeat.
        DoubleClickGuard.lastClickTime = 0;
        commit.performClick();
        // The tip is formatted with 10. The text is 13 characters with its spaces and 9 without,
        // so this assertion holds only if the surrounding spaces are not counted.
        assertEquals(activity.getString(R.string.feedback_commit_less_content_tips_text, 10), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertTrue(UpgradeFeedbackHandlers.received().isEmpty());
    }

    /** A page's new window opens in the feedback web page itself, and the window's WebView is let go. */
    @Test
    public void aNewWindowOpensInTheWebPage() {
        Intent intent = new Intent(app, FeedBackWebViewActivity.class).putExtra("url", "https://help.example.com/reply.html");
        WebView web = Robolectric.buildActivity(FeedBackWebViewActivity.class, intent).setup().get().webView;
        // The transport inside the message is where onCreateWindow must place the new WebView; the
        // next lines read it back from message.obj.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, web.new WebViewTransport());
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        // A URL loaded in the popup should land in the main web view, which the next assertion
        // checks along with the popup's destruction.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://help.example.com/guide.html");
        assertEquals("https://help.example.com/guide.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }

    @Test
    public void aProblemSentWithTwoExtendsCarriesEachInItsOwnField() throws Exception {
        Intent intent = new Intent(app, ProblemsEditActivity.class).putExtra("extra_problem_type_id", 1)
                .putExtra("extra_extend", "scan-page").putExtra("extra_extend_two", "v2.1");
        ProblemsEditActivity page = Robolectric.buildActivity(ProblemsEditActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.feedback_content_edit_text)).setText("拍照搜题时第二题没有识别出来");
        page.findViewById(R.id.commit_button).performClick();
        // Polls for up to 10 seconds until the server has recorded a request, idling the main
        // looper each pass so that posted work can run.
        long end = System.currentTimeMillis() + 10000;
        while (UpgradeFeedbackHandlers.received().isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The recorded "post" field is Base64 text; decoding it and decrypting with AES/ECB, keyed
        // by the MD5 digest of the secret, yields the JSON body.
        byte[] key = MessageDigest.getInstance("MD5").digest("fb-secret".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JSONObject post = new JSONObject(new String(cipher.doFinal(Base64.decode(UpgradeFeedbackHandlers.received().get(0).get("post"), Base64.NO_WRAP)), StandardCharsets.UTF_8));
        // extra_extend arrives as src_id and extra_extend_two as src_desc.
        assertEquals("scan-page", post.getString("src_id"));
        assertEquals("v2.1", post.getString("src_desc"));
    }
}
