/*
 * Opens the login page from the mine tab and taps the first icon of its other-login row, then
 * checks that the account layout became visible before closing it. It then logs in by SMS and
 * waits until the account service's pass id equals the server account's. At that point the mine
 * tab must show that account's nickname. Switching the bottom bar to its first item and idling
 * must leave the ticket open on the server, stored in the SDK, and the service logged in.
 */
package com.zendevan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.scan.widget.HomeBottomView;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.library1.UserCenterConfig;

import org.junit.Test;

import app.service.ServiceLocator;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.idle;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SMS login from the mine tab through the login and code pages (its password icon switches the page); the session outlives the tab. */
public class UserCenterJobsTest extends AccountJobs {

    @Test
    public void smsLoginFromTheMineTabKeepsTheSession() {
        tap(mine().findViewById(com.smart.scan.R.id.tv_user_name));
        UCLoginActivity other = build(UCLoginActivity.class);
        // Child 0 of the other-login row is the icon that switches the page; the visible account
        // layout shows the switch happened.
        tap(((ViewGroup) other.findViewById(R.id.otherLoginIconLayout)).getChildAt(0));
        assertEquals(View.VISIBLE, other.findViewById(R.id.accountLoginLayout).getVisibility());
        png(other, "uc_login_password");
        other.finish();

        String ticket = login("13912345678");
        PassportHandlers.Account account = PassportHandlers.accountByPhone("13912345678");
        // User info arrives asynchronously; matching the pass id first means the nickname compared
        // below is the fetched one.
        await(() -> ServiceLocator.getAccountService().getPassId() == account.passid);
        assertEquals(account.nickname, ((TextView) mine().findViewById(com.smart.scan.R.id.tv_user_name)).getText().toString());
        png(main, "uc_mine_logged_in");

        ((HomeBottomView) main.findViewById(com.smart.scan.R.id.tab_layout)).clickItem(0);
        // Runs queued main-looper work, so any effect of leaving the tab has happened before the
        // session checks.
        idle();
        assertTrue(PassportHandlers.isTicketOpen(ticket));
        assertEquals(ticket, UserCenterConfig.ticket);
        assertTrue(ServiceLocator.getAccountService().isLogin());
    }
}
