package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry). It takes no
 * payment: every order answers "6001" (the SDK's "user cancelled", i.e. unpaid).
 */
public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once, where the SDK's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        com.alipay.sdk.interior.Log.line("payV2: stand-in, order not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", orderInfo == null || orderInfo.isEmpty() ? "订单信息为空" : "未支付");
        return result;
    }
}
