/*
 * Receives WeChat open SDK callbacks in a short-lived activity. onCreate creates an IWXAPI for the
 * app id and passes the launching intent, this activity and that API to FileDeleter.handleIntent.
 * onNewIntent repeats this for each later intent with the same API. Requests may open
 * MainActivity, responses go to FileDeleter.handleResp, and both then finish the activity.
 */
package com.smart.scan.third.wx

import common.AppInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.smart.scan.MainActivity
import com.smart.scan.os.VisibleObserver
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import wechat.FileDeleter

open class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument asks the SDK to check the signature.
        wxApi = WXAPIFactory.createWXAPI(this, AppInfo.WX_APP_ID, true)
        val wxResponseInput = intent
        val wxApiInput = wxApi
        if (wxResponseInput != null && wxApiInput != null) {
            FileDeleter.handleIntent(wxResponseInput, this, wxApiInput)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val wxResponseInput = intent
        // This reuses the API created in onCreate; a null intent or a null API skips handling.
        val wxApiInput = wxApi
        if (wxResponseInput != null && wxApiInput != null) {
            FileDeleter.handleIntent(wxResponseInput, this, wxApiInput)
        }
    }

    override fun onReq(req: BaseReq?) {
        // Bring up the main screen when no other activity of the app is open
        if (!VisibleObserver.getInstance().hasVisibleActivity(listOf(BaseWXEntryActivity::class.java))) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Null responses are passed on too, and the activity finishes in every case.
        FileDeleter.handleResp(resp)
        finish()
    }

}
