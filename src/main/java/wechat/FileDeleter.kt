/*
 * Two static steps for an entry activity. handleIntent gives the incoming intent to the SDK api
 * and logs any exception rather than rethrowing it. handleResp passes every response, null or of
 * any kind, to ContactAppLauncher without filtering.
 */
package wechat

import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import secondlogin.ContactAppLauncher

/**
 * WeChat entry handler for BaseWXEntryActivity: hands the incoming intent to the SDK, and a login
 * (SendAuth) response to the user centre's WeChat login.
 */
object FileDeleter {

    @JvmStatic
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler, api: IWXAPI) {
        try {
            api.handleIntent(intent, handler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun handleResp(resp: BaseResp?) {
        ContactAppLauncher.handleAuthResp(resp)
    }
}
