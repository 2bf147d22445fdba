/*
 * Base class for the account tests, which run under Robolectric with a fixed screen size and
 * native graphics. The tests use an application subclass that starts the local servers before the
 * real onCreate runs. A WebView shadow records every script evaluated. Before each test the host's
 * MainActivity is launched. login walks the login pages with a phone number and a code the server
 * issued. page acts as the web page: it sends a bridge message, then finds the callback script
 * that answers it and unwraps the JSON response. evaluated exposes the other scripts recorded
 * since that call.
 */
package com.zendevan;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lib.webbridge.h5.BridgeWebActivity;
import com.smart.scan.HostSupport;
import com.smart.scan.MainActivity;
import com.smart.scan.os.ScanApplication;
import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.view.VerifyCodeEditView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.service.ServiceLocator;
import stubserver.AppServer;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the account jobs: the app against the stand-in servers, on to MainActivity; the mine tab, a login through its pages and a call from the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountJobs.App.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = AccountJobs.Scripts.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountJobs {

    /** The app, started with its env setting already pointing at the stand-in servers. */
    public static class App extends ScanApplication {
        /**
         * Set on each application creation; it is static because Robolectric builds the
         * application itself.
         */
        static AppServer server;

        @Override
        public void onCreate() {
            // Runs before super.onCreate, so the servers are already up when the app starts.
            try {
                server = HostSupport.standInServer();
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so a failure to start the servers is
                // rethrown unchecked and the application fails to start.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** A web view that keeps the scripts it evaluates since the last call sent from the page (answers and the app's own calls can come in either order). */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * A copy-on-write list lets the test stream over the scripts while new ones are still
         * being added, without a ConcurrentModificationException.
         */
        final List<String> sent = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before delegating, so the script is kept even if evaluating it throws.
            sent.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Set before each test by start and used by mine to reach the tab fragment.
     */
    MainActivity main;

    @Before
    public void start() {
        main = HostSupport.launch();
    }

    /** Mine tab, the name row, the login page's SMS send, the code page; returns the session's ticket. */
    String login(String phone) {
        // Tapping the user name row starts the login page.
        tap(mine().findViewById(com.smart.scan.R.id.tv_user_name));
        UCLoginActivity page = build(UCLoginActivity.class);
        png(page, "uc_login");
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) page.findViewById(R.id.etPhone)).setText(phone);
        // After the checkbox is ticked and the phone number entered, this button asks the server
        // to send a code and opens the code page.
        tap(page.findViewById(R.id.btnBinding));
        LoginVerifyCodeActivity code = build(LoginVerifyCodeActivity.class);
        png(code, "uc_code");
        ((VerifyCodeEditView) code.findViewById(R.id.VerifyCodeEt)).setCodeText(PassportHandlers.lastCode(phone));
        // The code is set right after the send without an explicit wait. The test then waits until
        // the account service reports a login and the login page is finishing.
        await(() -> ServiceLocator.getAccountService().isLogin() && page.isFinishing());
        // The ticket the app keeps must be one the server still holds open.
        assertTrue(PassportHandlers.isTicketOpen(UserCenterConfig.ticket));
        return UserCenterConfig.ticket;
    }

    View mine() {
        // Tab index 4 is the one used for mine; requireView throws if that fragment has no view
        // yet.
        return HostSupport.tab(main, 4).requireView();
    }

    /**
     * Returns the parsed responseData of the answer to one bridge call. If no evaluated script
     * mentions "cb_" plus the method, js is empty, indexOf gives 0 and lastIndexOf gives -1, and
     * substring throws StringIndexOutOfBoundsException.
     */
    static JSONObject page(BridgeWebActivity activity, String method, String params) throws Exception {
        // the page's own start-up calls go first, so that what is evaluated after the call is about it
        for (int i = 0; i < 20; i++) {
            HostSupport.pause();
        }
        // The bridge object the page would call is looked up by the name under which it was
        // registered on the web view.
        Object bridge = shadowOf(activity.webFragment.bridgeWebView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The call is wrapped twice: the inner data (method and params) is sent as a string, and
        // the callback id "cb_" plus the method is what the answer script is matched on.
        JSONObject msg = new JSONObject().put("handlerName", "jsCallJavaAllInOne").put("callbackId", "cb_" + method)
                .put("data", new JSONObject().put("method", method).put("params", params).toString());
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        // The interface object's class may not be public, so reflective access is opened before
        // invoking.
        send.setAccessible(true);
        // Cleared just before sending, so that what is recorded afterwards belongs to this call.
        scripts(activity).clear();
        send.invoke(bridge, msg.toString());
        HostSupport.idle();
        String js = scripts(activity).stream().filter(s -> s.contains("cb_" + method)).findFirst().orElse("");
        // The script's argument, between its first '(' and last ')', is a quoted JSON string
        // literal; JSONTokener unquotes it to the message text, whose responseData is itself a
        // JSON string that is parsed again.
        String message = (String) new org.json.JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
        return new JSONObject(new JSONObject(message).getString("responseData"));
    }

    /** The scripts evaluated since the last call sent from the page. */
    static String evaluated(BridgeWebActivity activity) {
        return String.join("\n", scripts(activity));
    }

    private static List<String> scripts(BridgeWebActivity activity) {
        // The cast holds because the class configuration installs Scripts as the WebView shadow.
        return ((Scripts) Shadow.extract(activity.webFragment.bridgeWebView)).sent;
    }
}
