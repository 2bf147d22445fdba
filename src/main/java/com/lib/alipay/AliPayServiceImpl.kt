/*
 * Exposes AliPayManager through IAliPayService, registered with ARouter at /alipay/service so
 * other modules can look it up by path. toPay forwards unchanged, init with an Application turns
 * on SDK logging only in debug builds, and toDebugPage opens the debug activity from the app-wide
 * context.
 */
package com.lib.alipay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.util4.AppConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.alipay.debug.DebugAliPayActivity
import com.lib.service_alipay.IAliPayService
import config.BuildConfig

/**
 * 支付宝支付实现
 */
@Route(name = "支付宝服务", path = "/alipay/service")
class AliPayServiceImpl : IAliPayService {
    override fun toPay(activity: Activity?, orderInfo: String?, resCallback: (Map<String, String>) -> Unit) {
        AliPayManager.pay(activity, orderInfo, resCallback)
    }

    override fun init(context: Context?) {
        // Only delegates to the inherited implementation.
        super.init(context)
    }

    override fun init(application: Application) {
        super.init(application)
        // Release builds never install the SDK log callback.
        if (BuildConfig.IS_DEBUG) {
            setupLog()
        }
    }

    /**
     * 打开Log
     */
    override fun setupLog() {
        AliPayManager.installSdkLog()
    }

    /**
     * 跳转到调试界面
     */
    override fun toDebugPage() {
        // Does nothing when AppConfig has no context yet.
        val ctx = AppConfig.getContext() ?: return
        val v = Intent(ctx, DebugAliPayActivity::class.java)
        v.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 实用程序可以启动活动
        ctx.startActivity(v)
    }
}
