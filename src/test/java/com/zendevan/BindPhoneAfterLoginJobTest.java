/*
 * Drives a password login from the host's mine tab for a passport account stored with no phone,
 * then completes the bind-phone screen that the login opens. The bind page's result is handed back
 * to the login page by hand with receiveResult, since Robolectric does not route activity results
 * between activities itself. Only after that does the login count as finished. The account page is
 * then opened through the account service and checked for the masked number and for its bind and
 * unbind labels, with screenshots saved at the bind and account pages.
 */
package com.zendevan;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zendevan.activity.BindPhoneActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.module.administration.AdminPageActivity;

import org.junit.Test;

import app.service.ServiceLocator;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.find;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.row;
import static com.smart.scan.HostSupport.started;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A password login of an account without a phone asks for one; the bind ends the login, and the account page shows the phone bound, the rest to bind. */
public class BindPhoneAfterLoginJobTest extends AccountJobs {

    @Test
    public void passwordLoginBindsAPhoneThenTheAccountPageShowsIt() {
        // The account is created with an empty phone, which is what makes the login stop at the
        // bind page asserted below.
        PassportHandlers.Account account = PassportHandlers.addAccount("reader07", "", "secret7");
        tap(mine().findViewById(com.smart.scan.R.id.tv_user_name));
        UCLoginActivity page = build(UCLoginActivity.class);
        // Switches the login page to its password form by tapping the entry carrying that label in
        // the other-login row.
        tap(row(page.findViewById(R.id.otherLoginIconLayout), "密码登录"));
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) page.findViewById(R.id.accountEditText)).setText("reader07");
        ((EditText) page.findViewById(R.id.passwordEditText)).setText("secret7");
        tap(page.findViewById(R.id.loginBtn));

        // The bind page is picked out of the intents the login started by its component class
        // name; this same intent is needed again to deliver the bind page's result.
        Intent toBind = started(i -> BindPhoneActivity.class.getName().equals(i.getComponent().getClassName()));
        BindPhoneActivity bind = build(toBind);
        ((EditText) bind.findViewById(R.id.etPhone)).setText("13700000009");
        tap(bind.findViewById(R.id.btnPhoneSendBindCode));
        // Sending the code is asynchronous; the server keeps the last code per phone, and the test
        // waits for it before typing it in.
        await(() -> PassportHandlers.lastCode("13700000009") != null);
        ((EditText) bind.findViewById(R.id.etVerifyCode)).setText(PassportHandlers.lastCode("13700000009"));
        png(bind, "uc_bind_phone");
        tap(bind.findViewById(R.id.btnBinding));
        await(bind::isFinishing);
        // Without this hand-off the login page never learns that the bind ended, so it would not
        // close.
        shadowOf(page).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // Login is complete only when the service reports a session and the login page is
        // finishing.
        await(() -> ServiceLocator.getAccountService().isLogin() && page.isFinishing());
        // The server-side account now holds the bound number.
        assertEquals("13700000009", account.phone);

        ServiceLocator.getAccountService().gotoAdminPage(main);
        AdminPageActivity admin = build(AdminPageActivity.class);
        // The page fills in asynchronously; 137****0009 is 13700000009 with its middle four digits
        // masked.
        await(() -> find(admin.getWindow().getDecorView(), "137****0009") != null);
        // The binder container must show the first label for what is still unbound and lack the
        // second one.
        assertNotNull(find(admin.findViewById(R.id.account_binder_container), "去绑定"));
        assertNull(find(admin.findViewById(R.id.account_binder_container), "解绑"));
        png(admin, "uc_admin_page");
    }
}
