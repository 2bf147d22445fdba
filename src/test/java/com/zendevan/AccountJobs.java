package com.zendevan;

import android.view.View;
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

import java.io.IOException;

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
        main = HostSupport.launch();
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
        return HostSupport.tab(main, 4).requireView();
    }

    static JSONObject page(BridgeWebActivity activity, String method, String params) throws Exception {
        // the page's own start-up calls go first, so that the last script evaluated is the answer
        for (int i = 0; i < 20; i++) {
            HostSupport.pause();
        }
        Object bridge = shadowOf(activity.webFragment.bridgeWebView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        JSONObject msg = new JSONObject().put("handlerName", "jsCallJavaAllInOne").put("callbackId", "cb_" + method)
                .put("data", new JSONObject().put("method", method).put("params", params).toString());
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, msg.toString());
        HostSupport.idle();
        String js = evaluated(activity);
        String message = (String) new org.json.JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
        return new JSONObject(new JSONObject(message).getString("responseData"));
    }

    static String evaluated(BridgeWebActivity activity) {
        String js = shadowOf(activity.webFragment.bridgeWebView).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }
}
