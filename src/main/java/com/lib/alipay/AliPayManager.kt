/*
 * Starts an Alipay payment for an order string and reports the outcome as a string map through a
 * callback. pay checks its inputs first and reports local codes -1000 or -1001 right away on the
 * caller's thread. Otherwise doPay runs on BackgroundExecutor, passes the SDK's result map to the
 * callback, and turns any Throwable into code -1002, so callers must accept the callback on either
 * thread. installSdkLog sends SDK log lines to Logcat under the "AliPay" tag.
 */
package com.lib.alipay

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.lib.base.util.ktx.isActivityAlive
import executor.BackgroundExecutor
import java.util.HashMap

class AliPayManager {
    companion object PayCompanion {
        /**
         * 安装支付宝SDK日志
         */
        fun installSdkLog() {
            com.alipay.sdk.interior.Log.setupLogCallback { AliPayManager.logLine(it) }
        }

        private fun logLine(message: String?) {
            Log.d("AliPay", "onLogLine: $message")
        }

        /**
         * 开始支付
         */
        fun pay(activity: Activity?, orderInfo: String?, resCallback: (Map<String, String>) -> Unit) {
            // Fails without touching the SDK; the local error map uses the same resultStatus and
            // memo keys as the SDK result, so callers parse one shape.
            if (!activity.isActivityAlive()) {
                val res = HashMap<String, String>()
                res["resultStatus"] = "-1000"
                res["memo"] = "支付失败"
                resCallback.invoke(res)
                return
            }

            // Both null and "" end here.
            if (orderInfo.isNullOrEmpty()) {
                val res = HashMap<String, String>()
                res["resultStatus"] = "-1001"
                res["memo"] = "无效订单信息"
                resCallback.invoke(res)
                return
            }

            // PayTask.payV2 blocks, so it runs off the calling thread
            BackgroundExecutor.execute {
                doPay(activity, orderInfo, resCallback)
            }
        }


        private fun doPay(activity: Activity?, orderInfo: String?, resCallback: (Map<String, String>) -> Unit) {
            try {
                val aliPay = PayTask(activity)
                // The SDK's map is handed to the callback as returned, not copied or translated.
                val result: Map<String, String> = aliPay.payV2(orderInfo, true)
                resCallback.invoke(result)
            } catch (e: Throwable) {
                val res = HashMap<String, String>()
                res["resultStatus"] = "-1002"
                res["memo"] = "支付异常"
                resCallback.invoke(res)
            }

        }

    }

}
