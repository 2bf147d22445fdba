/*
 * Drives account cancellation end to end through the app's pages, using the login and launch
 * helpers of AccountJobs. The test logs in with a phone number, then goes from the mine tab
 * through settings and the account center to the cancel entry. It picks the all-accounts option
 * and confirms it. It then asks the server for an SMS code, reads that code back from
 * PassportHandlers and submits it. Each page is passed to png under its own name. Finally it
 * checks that the server no longer knows the phone and that the app is logged out.
 */
package com.zendevan;

import android.view.View;
import android.widget.EditText;

import com.smart.scan.homepage.user.ui.activity.AccountCenterActivity;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.zendevan.activity.AccountLogoffEntranceActivity;
import com.zendevan.activity.AllAccountActivity;
import com.zendevan.activity.CancelSuccessActivity;
import com.zendevan.activity.PhoneCancelActivity;

import org.junit.Test;

import app.service.ServiceLocator;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.press;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;

/** Account cancel from settings, 个人中心, all accounts, by an SMS code. */
public class AccountCancelJobTest extends AccountJobs {

    @Test
    public void accountCancelFromSettingsByPhoneCode() {
        String phone = "13700000002";
        login(phone);
        tap(mine().findViewById(com.smart.scan.R.id.rl_setting));
        tap(build(SettingActivity.class).findViewById(com.smart.scan.R.id.rl_account_center));
        press(build(AccountCenterActivity.class).findViewById(com.smart.scan.R.id.tv_account_cancel));

        AccountLogoffEntranceActivity entrance = build(AccountLogoffEntranceActivity.class);
        View all = entrance.findViewById(R.id.vg_logoff_all);
        // The all-accounts option has to be visible before it is tapped, so a layout that hides it
        // fails here and not later.
        assertEquals(View.VISIBLE, all.getVisibility());
        png(entrance, "uc_logoff_entrance");
        tap(all);
        AllAccountActivity confirm = build(AllAccountActivity.class);
        png(confirm, "uc_logoff_all");
        tap(confirm.findViewById(R.id.btn_sure));
        PhoneCancelActivity byPhone = build(PhoneCancelActivity.class);
        tap(byPhone.findViewById(R.id.btnPhoneSendBindCode));
        // The code is issued asynchronously, so the test waits until the server has a code for
        // this phone before typing it in.
        await(() -> PassportHandlers.lastCode(phone) != null);
        ((EditText) byPhone.findViewById(R.id.etVerifyCode)).setText(PassportHandlers.lastCode(phone));
        png(byPhone, "uc_logoff_phone");
        tap(byPhone.findViewById(R.id.btnNext));

        png(build(CancelSuccessActivity.class), "uc_logoff_done");
        // The server no longer holds an account for the phone.
        assertEquals(null, PassportHandlers.accountByPhone(phone));
        // The app's logout happens asynchronously after the server cancels the account, so it is
        // awaited rather than asserted at once.
        await(() -> !ServiceLocator.getAccountService().isLogin());
    }
}
