/*
 * Opens BridgeWebActivity through H5ServiceImpl and checks how the page is loaded and how the
 * page's script reaches the app. setUp calls HostSupport.standInServer() and then
 * HostSupport.launch() before each test. openPage takes the activity that the open call started.
 * pageCalls imitates the page: it invokes the bridge's native send with a JSON message, drains the
 * main looper, and unwraps the reply from the last script the WebView evaluated. Other tests cover
 * the file chooser, the status bar icon colour, the encryption handlers and the forwarding of a
 * payment result to the open page.
 */
package com.lib.webbridge

import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.galdetix.renbenia.PermissionActivity
import com.lib.account.AccountStore
import com.lib.webbridge.h5.BridgeWebActivity
import com.smart.scan.HostSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An H5 link opens the web page with the app's headers, and the page's script talks to the app through the bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BridgeWebJobTest {

    @Before
    fun setUp() {
        HostSupport.standInServer()
        HostSupport.launch()
    }

    private fun openPage(url: String): BridgeWebActivity {
        H5ServiceImpl().openH5Activity(url, null)
        // The activity checked is the one that follows the openH5Activity call, not one built
        // directly.
        return HostSupport.follow(BridgeWebActivity::class.java)
    }

    /** What the page's script gets back: the bridge answers through evaluateJavascript. */
    private fun pageCalls(activity: BridgeWebActivity, method: String, params: String): org.json.JSONObject {
        val web = activity.webFragment.bridgeWebView
        // The WebView must have registered a JavaScript interface under exactly this name, because
        // the lookup goes by name.
        val native = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative")
        // Reflection is used because the interface object's type is not known here, and
        // isAccessible allows the call even if that class is not public.
        val send = native.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
        // The data field is a JSON string rather than a nested object. It holds method and params,
        // and params is itself JSON text, so the reply is unwrapped at the same depth.
        val msg = org.json.JSONObject().put("handlerName", "jsCallJavaAllInOne").put("callbackId", "cb_1")
            .put("data", org.json.JSONObject().put("method", method).put("params", params).toString())
        send.invoke(native, msg.toString())
        // Drains the main looper so any work the send queued there runs before the last evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        // The reply is a script call whose single argument is a quoted JSON string. The text
        // between the first '(' and the last ')' is parsed by JSONTokener into that String. The
        // String is an object whose responseData is yet another JSON string, and that string is
        // the object returned.
        val message = org.json.JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue() as String
        return org.json.JSONObject(org.json.JSONObject(message).getString("responseData"))
    }

    @Test
    fun anH5LinkLoadsWithTheUsersTicketInTheHeaders() {
        // The ticket is stored before the page opens, so the load can pick it up.
        AccountStore.putString(AccountStore.KEY_TICKET, "t-web")
        val activity = openPage("https://m.example.com/vip.html?from=mine")
        val web = shadowOf(activity.webFragment.bridgeWebView)
        // the app's common params go along in the query and the headers, less the timestamp
        val url = android.net.Uri.parse(web.lastLoadedUrl)
        assertEquals("mine", url.getQueryParameter("from"))
        assertEquals("t-web", url.getQueryParameter("ticket"))
        assertEquals("1.2.0", url.getQueryParameter("appVerName"))
        assertEquals(null, url.getQueryParameter("timestamp"))
        assertEquals("t-web", web.lastAdditionalHttpHeaders["ticket"])
        assertTrue("timestamp" !in web.lastAdditionalHttpHeaders)
        HostSupport.png(activity, "web/page")
    }

    @Test
    fun thePageKeepsDataAndAsksWhatTheAppCanDo() {
        val activity = openPage("https://m.example.com/a.html")
        // Saves a value under a key, then reads it back through a second call with the same key.
        assertEquals(200, pageCalls(activity, "jsx_saveData", """{"key":"draft","value":"42"}""").getInt("code"))
        assertEquals("42", pageCalls(activity, "jsx_getData", """{"key":"draft"}""").getJSONObject("data").getString("value"))
        // methodList is a JSON array written as a string inside params. Each name maps to 1 when
        // it is handled and to 0 when it is not.
        val can = pageCalls(activity, "jsx_canIUse", """{"methodList":"[\"jsx_getData\",\"jsx_fly\"]"}""")
            .getJSONObject("data").getJSONObject("result")
        assertEquals(1, can.getInt("jsx_getData"))
        assertEquals(0, can.getInt("jsx_fly"))
        // an unknown method is answered 404, so the page never waits
        assertEquals(404, pageCalls(activity, "jsx_fly", "{}").getInt("code"))
    }

    /** A file input the app gives no file for (no accept types, or storage denied) is answered at once, so later ones still open. */
    @Test
    fun aFileChooserThatGetsNoFileIsAnsweredAtOnce() {
        val activity = openPage("https://m.example.com/upload.html")
        val web = activity.webFragment.bridgeWebView
        val chrome = shadowOf(web).webChromeClient
        assertFalse(chrome.onShowFileChooser(web, ValueCallback {}, ChooserParams()))
        val files = ArrayList<Array<Uri>?>()
        assertTrue(chrome.onShowFileChooser(web, ValueCallback { files.add(it) }, ChooserParams("image/*")))
        // Builds the permission screen from the intent HostSupport.next() returns and reads what
        // that screen requested.
        val prompt = Robolectric.buildActivity(PermissionActivity::class.java, HostSupport.next()).create().get()
        val asked = shadowOf(prompt).lastRequestedPermission
        // Both permissions are answered -1, which is PackageManager.PERMISSION_DENIED. The array
        // has two entries to match the two permissions requested.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        // Waits 500 ms so the dialog named PmsSettingDialog is shown before its negative button is
        // clicked.
        HostSupport.idle(500)
        (activity.supportFragmentManager.findFragmentByTag("PmsSettingDialog") as AbstractPmsDialog).negativeButton.performClick()
        HostSupport.idle()
        // The callback must receive exactly one value, and that value must be null.
        assertEquals(listOf(null), files)
    }

    /**
     * A minimal FileChooserParams that returns the given accept types. With no arguments it
     * returns an empty array.
     */
    private class ChooserParams(vararg val types: String) : WebChromeClient.FileChooserParams() {
        override fun getAcceptTypes() = arrayOf(*types)
        override fun getMode() = MODE_OPEN
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = null
    }

    /** A light status bar colour keeps dark icons, a dark one takes light icons. */
    @Test
    fun theStatusBarColourGetsIconsThatShowOnIt() {
        // immersiveEnabled is set before any colour is applied.
        val activity = openPage("https://m.example.com/a.html").apply { immersiveEnabled = true }
        val decor = activity.window.decorView
        activity.setImmersiveStatusBarColor(Color.WHITE)
        // White leaves the light-status-bar flag set, so dark icons are shown. Black clears the
        // flag.
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        activity.setImmersiveStatusBarColor(Color.BLACK)
        assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun thePageSealsAndOpensTextWithTheAppsKeyAndIv() {
        val activity = openPage("https://m.example.com/a.html")
        // The key and iv are set before the page calls. setKeyAndIv takes the iv first, while
        // decryptBase64 and encryptToBase64 take the key first.
        app.util4.CryptoUtils.setKeyAndIv("iv-0123456789ab", "key-0123456789a")
        // Text the page sealed must open with the same key and iv, and text sealed here must open
        // through the page's decrypt handler.
        val sealed = pageCalls(activity, "jsx_encryptString", """{"plainText":"hello"}""").getJSONObject("data").getString("encryptText")
        assertEquals("hello", app.util4.CryptoUtils.decryptBase64(sealed, "key-0123456789a", "iv-0123456789ab"))
        val peer = app.util4.CryptoUtils.encryptToBase64("hi", "key-0123456789a", "iv-0123456789ab")
        // The params are built with JSONObject so the Base64 text is escaped correctly.
        assertEquals("hi", pageCalls(activity, "jsx_decryptString", org.json.JSONObject().put("encryptText", peer).toString())
            .getJSONObject("data").getString("plainText"))
    }

    @Test
    fun aWeChatPayResultReachesTheOpenPage() {
        val activity = openPage("https://m.example.com/pay.html")
        // The pay entry activity is built on its own, separate from the open page.
        val entry = Robolectric.buildActivity(com.rentenia.homework.zyfdy.wxapi.WXPayEntryActivity::class.java).create().get()
        // The error code is passed along unchanged, and the script sent to the page must carry it
        // next to respCode.
        entry.onResp(com.tencent.mm.opensdk.modelpay.PayResp().apply { errCode = -2 })
        shadowOf(Looper.getMainLooper()).idle()
        // The entry activity finishes after it hands the result on.
        assertTrue(entry.isFinishing)
        val js = shadowOf(activity.webFragment.bridgeWebView).lastEvaluatedJavascript
        assertTrue(js, js.contains("jsx_onWxPayResponse") && js.contains("respCode") && js.contains("-2"))
    }
}
