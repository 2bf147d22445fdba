/*
 * Receives WeChat SDK payment callbacks in a short-lived activity. onCreate creates an IWXAPI for
 * the app id and lets it dispatch the launching intent to onReq or onResp. onNewIntent stores the
 * new intent and dispatches it through the same API. Only pay responses are forwarded, as their
 * error code, to WxPayCallback.postPayResult, and every response finishes the activity.
 */
package com.smart.scan.third.wx

import common.AppInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.wxpay.WxPayCallback

open class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val TAG = "BaseWXPayEntryActivity"

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: $this")
        try {
            wxApi = WXAPIFactory.createWXAPI(this, AppInfo.WX_APP_ID, true)
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            // If creating the API or handling the intent throws, the activity finishes at once and
            // no response is forwarded.
            e.printStackTrace()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: $this, $intent")
        // After this call, getIntent returns the newest intent.
        setIntent(intent)
        try {
            // wxApi stays null if createWXAPI threw in onCreate. Errors here are only printed and
            // do not finish the activity.
            wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReq(req: BaseReq?) {
        // Requests are only logged, and the activity stays open.
        Log.i(TAG, "onReq: $this, $req")
    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, "onResp: $this, $resp")
        // Null responses and other response types skip the pay callback but still finish the
        // activity.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish, $this, errCode = ${resp.errCode}")
            WxPayCallback.postPayResult(resp.errCode)
        }
        finish()
    }
}
