package com.zendevan;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserLoginOutRequestCallBack;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.nickname.ModifyNicknameActivity;
import com.zendevan.view.VerifyCodeEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.PassportHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's jobs against the passport stand-in: SMS login from the login page, logout, nickname change callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PassportTestSupport.initSdk();
        PassportHandlers.reset();
    }

    @Test
    public void smsLoginFromLoginPageReachesHostCallback() {
        AtomicReference<String[]> got = new AtomicReference<>();
        UserCenterSDK.getInstance().toLoginActivity(app, false, false, new ILoginCallBack() {
            @Override public void onPrivacyClick(String title) { }
            @Override public void onProtocolClick(String title) { }
            @Override public void onPromotionCommitmentLetterClick(String title) { }
            @Override public void onOperatorProtocolClick(String t, String l) { }

            @Override
            public void onLoginSuccessV4(String uid, String fp, String syncCode, String ticket, User user, int loginType) {
                got.set(new String[]{uid, fp, syncCode, ticket, user.getPhone(), String.valueOf(loginType)});
            }
        });
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(UCLoginActivity.class.getName(), start.getComponent().getClassName());
        UCLoginActivity login = Robolectric.buildActivity(UCLoginActivity.class, start).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.etPhone)).setText("13912345678");
        // The page's own send (btnBinding) parses a CommonV4Response<Void>, which Gson can't build on
        // the test JVM without --add-opens java.base/java.lang; the code is sent by the same request
        // here and the page is told as its presenter tells it.
        PassportTestSupport.sendCode("13912345678");
        login.onSendCodeSuccess();
        Intent codePage = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerifyCodeActivity.class.getName(), codePage.getComponent().getClassName());
        LoginVerifyCodeActivity verify = Robolectric.buildActivity(LoginVerifyCodeActivity.class, codePage).setup().get();
        ((VerifyCodeEditView) verify.findViewById(R.id.VerifyCodeEt)).setCodeText(PassportHandlers.lastCode("13912345678"));

        PassportTestSupport.waitFor("login callback", () -> got.get() != null);
        String[] r = got.get();
        PassportHandlers.Account account = PassportHandlers.accountByPhone("13912345678");
        assertEquals(String.valueOf(account.passid), r[0]);
        assertTrue(PassportHandlers.isTicketOpen(r[3]));
        assertEquals("139****5678", r[4]);
        assertEquals(String.valueOf(ILoginCallBack.LOGIN_TYPE_PHONE), r[5]);
        assertEquals(r[3], UserCenterConfig.ticket);
    }

    @Test
    public void logoutEndsSessionOnServerAndLocally() {
        String ticket = PassportTestSupport.loginByPhone("13700000001");
        assertTrue(PassportHandlers.isTicketOpen(ticket));
        AtomicReference<Boolean> result = new AtomicReference<>();
        UserCenterSDK.getInstance().loginOut(new UserLoginOutRequestCallBack() {
            @Override
            public void onResult(boolean success) {
                result.set(success);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                result.set(false);
            }
        });
        PassportTestSupport.waitFor("logout", () -> result.get() != null);
        assertFalse(PassportHandlers.isTicketOpen(ticket));
        assertEquals("", UserCenterConfig.ticket);
        assertFalse(UserCenterConfig.isUserLogin);
    }

    @Test
    public void nicknameChangeReachesServerAndHostCallback() {
        PassportTestSupport.loginByPhone("13700000002");
        List<String> changes = new ArrayList<>();
        UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {
            @Override public void onEmailChanged(String email) { }
            @Override public void onPhoneChanged(String phone) { }
            @Override public void onPasswordChanged() { }
            @Override public void onAvatarChanged() { }

            @Override
            public void onNicknameChanged(String nickName) {
                changes.add(nickName);
            }
        });
        ModifyNicknameActivity page = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_nickname)).setText("小明同学");
        page.findViewById(R.id.nickname_submit).performClick();

        PassportTestSupport.waitFor("nickname callback", () -> !changes.isEmpty());
        assertEquals("小明同学", changes.get(0));
        assertEquals("小明同学", PassportHandlers.accountByPhone("13700000002").nickname);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page);
    }
}
