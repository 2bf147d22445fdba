package com.zendevan;

import android.app.Application;

import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.TicketModelV4;
import com.zendevan.library1.network.callback.JsonCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import stubserver.PassportHandlers;

import static org.junit.Assert.assertTrue;

/** One passport stand-in per test sandbox (the SDK's URLs are fixed when RequestURL loads), and the SDK set up against it. */
final class PassportTestSupport {
    static final String SIGN_KEY = "test-sign-key";
    static final String AES_KEY = "test-aes-key-16b";
    static final String AES_IV = "test-aes-iv-16by";

    private static AppServer server;

    static synchronized AppServer server() throws IOException {
        if (server == null) {
            server = new AppServer(0).start();
        }
        PassportHandlers.keys(SIGN_KEY, AES_KEY, AES_IV);
        return server;
    }

    /** UserCenterSDK.init as the app does it, pointed at the stand-in; any saved session is dropped. */
    static Application initSdk() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        UcDefaultConfig config = new UcDefaultConfig()
                .setUserCenterInfo("test-mid", AES_KEY, AES_IV, SIGN_KEY)
                .setDomain(server().baseUrl());
        UserCenterSDK.getInstance().init(app, config, new UcInitCallBack() {
            @Override
            public void initResult(int code, String msg) {
            }
        });
        UserCenterSDK.getInstance().updateAccountV4(app, "", "", "", "");
        return app;
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** members/sendCode as the login page sends it (typed Object: Gson can't build Void on this JVM). */
    static void sendCode(String phone) {
        AtomicReference<Object> box = new AtomicReference<>();
        UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(phone, "quick", "", "")
                .execute(new JsonCallback<CommonV4Response<Object>>() {
                    @Override
                    public void onResponse(CommonV4Response<Object> response) {
                        box.set(response);
                    }
                });
        waitFor("sendCode", () -> box.get() != null);
    }

    /** A phone login through the SDK's own requests (sendCode, login/phone, verifySsoForSdk); the session is kept as the host keeps it. */
    static String loginByPhone(String phone) {
        sendCode(phone);
        AtomicReference<Object> box = new AtomicReference<>();
        UserCenter2345Manager.getInstance().loginByPhoneCode(phone, PassportHandlers.lastCode(phone))
                .execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
                    @Override
                    public void onResponse(CommonV4Response<LoginModelV4> response) {
                        box.set(response.data);
                    }
                });
        waitFor("login/phone", () -> box.get() != null);
        LoginModelV4 login = (LoginModelV4) box.getAndSet(null);
        UserCenter2345Manager.getInstance().getTicket(login.syncCode, login.fp, "")
                .execute(new JsonCallback<CommonV4Response<TicketModelV4>>() {
                    @Override
                    public void onResponse(CommonV4Response<TicketModelV4> response) {
                        box.set(response.data);
                    }
                });
        waitFor("ticket", () -> box.get() != null);
        TicketModelV4 ticket = (TicketModelV4) box.get();
        UserCenterSDK.getInstance().updateAccountV4(RuntimeEnvironment.getApplication(), login.fp, login.syncCode,
                ticket.ticket, ticket.i);
        return UserCenterConfig.ticket;
    }

    private PassportTestSupport() {
    }
}
