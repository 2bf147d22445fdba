/*
 * Logs in by phone, logs out from the settings screen, and checks that the ticket is closed on the
 * passport server, that the account service reports no login and that the SDK's ticket is emptied.
 * It then reopens the login page from the mine tab and checks that its phone field is prefilled
 * with the last number and that the other-login row lacks the label tested.
 */
package com.zendevan;

import android.widget.EditText;

import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.library1.UserCenterConfig;

import org.junit.Test;

import app.service.ServiceLocator;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.find;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Logout from the settings screen ends the session on the passport and in the app; the login page opened again offers its SMS login once. */
public class LogoutJobTest extends AccountJobs {

    @Test
    public void logoutFromSettingsEndsTheSessionAndTheLoginPageOpensAgain() {
        String ticket = login("13700000001");
        tap(mine().findViewById(com.smart.scan.R.id.rl_setting));
        SettingActivity settings = build(SettingActivity.class);
        png(settings, "uc_settings");
        tap(settings.findViewById(com.smart.scan.R.id.ll_login_out));

        // Logout reaches the server asynchronously, so the test waits on the server's ticket state
        // before checking the app side.
        await(() -> !PassportHandlers.isTicketOpen(ticket));
        assertFalse(ServiceLocator.getAccountService().isLogin());
        assertEquals("", UserCenterConfig.ticket);

        tap(mine().findViewById(com.smart.scan.R.id.tv_user_name));
        UCLoginActivity again = build(UCLoginActivity.class);
        png(again, "uc_login_again");
        // 13700000001 appears as 137 0000 0001: the field groups the remembered number into 3, 4
        // and 4 digits.
        assertEquals("137 0000 0001", ((EditText) again.findViewById(R.id.etPhone)).getText().toString());
        assertNull(find(again.findViewById(R.id.otherLoginIconLayout), "验证码登录"));
    }
}
