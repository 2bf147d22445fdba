/*
 * Logs in, opens the VIP page from the mine tab and drives its jsx_ bridge calls through page(),
 * reading the script run in the page through evaluated(). The Alipay call must be accepted with
 * code 200 and answered with a response containing 6001. A pay-success notice must then make the
 * page receive a login-changed call. Afterwards the same ticket must still be open and stored, the
 * login kept, and VIP still off.
 */
package com.zendevan;

import com.smart.scan.vip.VipActivity;
import com.zendevan.library1.UserCenterConfig;

import org.junit.Test;

import app.service.ServiceLocator;
import stubserver.PassportHandlers;

import static com.smart.scan.HostSupport.await;
import static com.smart.scan.HostSupport.build;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay from the mine tab's VIP page: the Alipay stand-in answers unpaid, VIP stays off and the login stays. */
public class VipPayJobTest extends AccountJobs {

    @Test
    public void payFromTheMineTabStaysUnpaidAndKeepsTheLogin() throws Exception {
        String ticket = login("13700000003");
        tap(mine().findViewById(com.smart.scan.R.id.rl_middle_primary_vip));
        VipActivity vip = build(VipActivity.class);
        png(vip, "uc_vip_page");

        // Code 200 only means the bridge took the call; the payment answer arrives later in the
        // page, so the test waits for it.
        assertEquals(200, page(vip, "jsx_aliPay", "{\"orderInfo\":\"order-1\"}").getInt("code"));
        await(() -> evaluated(vip).contains("jsx_onAliPayResponse"));
        assertTrue(evaluated(vip).contains("6001"));
        // The pay-success notice is sent although the answer was unpaid; the page is told the
        // login changed, yet VIP stays off below.
        assertEquals(200, page(vip, "jsx_notifyPaySuccess", "{}").getInt("code"));
        await(() -> evaluated(vip).contains("jsx_onLoginChanged"));

        assertTrue(ServiceLocator.getAccountService().isLogin());
        assertFalse(ServiceLocator.getAccountService().isVip());
        // The ticket from login is still the SDK's and still open on the server, so the pay flow
        // neither replaced nor closed it.
        assertEquals(ticket, UserCenterConfig.ticket);
        assertTrue(PassportHandlers.isTicketOpen(ticket));
    }
}
