/*
 * Wraps the WeChat open SDK in a singleton that registers lazily. register creates and registers
 * the IWXAPI only while the registered flag is false, and unregister reverses the flag. Payment
 * maps bridge parameters onto a PayReq, stamps it and sends it. The capability checks register
 * first, then compare the installed app's supported API level. Results are posted to the event bus
 * as WxPayRespEvent.
 */
package app.wxpay

import android.os.Build
import bridge.BridgeParams

import appcontext.AppContextHolder
import common.AppInfo

import app.service.EventBusHelper
import app.util4.AppPackageUtils
import app.util4.GsonUtils

import com.smart.scan.third.event.WxPayRespEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信 SDK 注册与支付
 */
object WxPayCallback {

    private val WECHAT_PACKAGE = "com.tencent.mm"

    private var api: IWXAPI? = null

    private var registered = false

    fun unregister() {
        if (registered) {
            api?.unregisterApp()
            registered = false
        }
    }

    /**
     * After unregister this runs again and replaces api with a fresh instance.
     */
    fun register() {
        if (!registered) {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), AppInfo.WX_APP_ID, true)
            api?.registerApp(AppInfo.WX_APP_ID)
            registered = true
        }
    }

    fun payWithParams(params: BridgeParams?) {
        if (params == null) return
        val req = PayReq()
        // Any missing key becomes an empty string rather than stopping the request; the request is
        // sent anyway.
        req.appId = GsonUtils.optString(params, "appId", "")
        req.partnerId = GsonUtils.optString(params, "partnerId", "")
        req.prepayId = GsonUtils.optString(params, "prepayId", "")
        req.packageValue = GsonUtils.optString(params, "packageValue", "")
        req.nonceStr = GsonUtils.optString(params, "nonceStr", "")
        req.timeStamp = GsonUtils.optString(params, "timeStamp", "")
        req.sign = GsonUtils.optString(params, "sign", "")
        req.signType = GsonUtils.optString(params, "signType", "")
        sendRequest(req)
    }

    fun sendRequest(req: BaseReq?) {
        // Calls register first, so api exists even if nobody registered before. Two sends within
        // the same millisecond get the same transaction value.
        register()
        req?.transaction = System.currentTimeMillis().toString()
        api?.sendReq(req)
    }

    fun isPaySupported(): Boolean {
        register()
        // 支持支付所需的最低微信 API 版本
        return api != null && api!!.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT
    }

    /**
     * WeChat 7.0.13 and newer on Android 7 and newer read shared files only through a FileProvider uri.
     */
    fun needsFileProvider(): Boolean {
        register()
        // Both checks must hold; an older WeChat or an Android version below N gives false.
        return api != null && api!!.wxAppSupportAPI >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun postPayResult(errorCode: Int) {
        EventBusHelper.postEvent(WxPayRespEvent(errorCode))
    }

    /**
     * Does not register. Once api exists, even after unregister, which keeps the instance, the SDK
     * check is used. Otherwise it looks up the WeChat package.
     */
    fun isWxInstalled(): Boolean {
        return if (api != null) {
            api!!.isWXAppInstalled
        } else {
            AppPackageUtils.isAppInstalled(AppContextHolder.getContext(), WECHAT_PACKAGE)
        }
    }

}
