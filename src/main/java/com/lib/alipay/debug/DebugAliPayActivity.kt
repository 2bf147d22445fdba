/*
 * Debug screen for submitting an order string by hand and viewing the raw result. A button click
 * passes through ClickGuard, then submitOrder trims the input, rejects it if blank, and calls
 * AliPayManager.pay with this activity; the returned map is serialized to JSON and shown in
 * tvResult.
 */
package com.lib.alipay.debug

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.GsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.alipay.AliPayManager
import com.lib.alipay.R
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById

/**
 * 支付宝测试界面
 */
@Route(name = "支付宝调试页面", path = "/alipay/activity/debug")
class DebugAliPayActivity : ImmersiveActivity() {


    private val etOrderInfo: EditText by lazyActivityViewById(R.id.et_order_info)
    private val btnPay: Button by lazyActivityViewById(R.id.btn_pay)
    private val tvResult: TextView by lazyActivityViewById(R.id.tv_result)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_alipay)
        btnPay.setOnClickListener(::onPayClick)
    }

    private fun onPayClick(view: View) {
        if (ClickGuard.isFastClick()) return
        submitOrder()

    }


    fun submitOrder() {
        // Trimming makes whitespace-only input count as empty.
        val order = etOrderInfo.text.toString().trim()
        if (order.isEmpty()) {
            ToastUtils2.showShortToast("请输入订单信息！")
            return
        }
        AliPayManager.pay(this, order) {
            // The callback can arrive on the background thread that ran the payment, so the
            // TextView is updated on the UI thread.
            runOnUiThread {
                // A null JSON result shows as empty text.
                tvResult.text = GsonUtils.convert2Json(it) ?: ""
            }
        }
    }
}
