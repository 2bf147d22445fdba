/*
 * Robolectric tests, run under AccountJobs.App, that each start from MainActivity and scan a drawn
 * page. shoot grants the camera, sets the picture source, runs open to reach the camera, then
 * takes the picture, keeps the crop and returns the confirm screen. signInAtTheGateAndConfirm must
 * come next: its first tap meets the sign-in gate, and only the tap after signing in goes through.
 * The tests then differ in which row they start from and in what they check on the result screen,
 * the search page, the language bar or the recognised rows.
 */
package com.smart.scan.camera

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.cameraview.CameraView
import com.lib.webbridge.h5.BridgeWebActivity
import com.smart.scan.HostSupport
import com.smart.scan.HostSupport.build
import com.smart.scan.HostSupport.idle
import com.smart.scan.HostSupport.launch
import com.smart.scan.HostSupport.page
import com.smart.scan.HostSupport.row
import com.smart.scan.HostSupport.tap
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.recognition.ObjectsRecognizeResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.widget.TransCropResultTitleBar
import com.zendevan.AccountJobs
import com.zendevan.library1.UserCenterConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.PassportHandlers
import java.io.File
import java.net.URLEncoder

/**
 * Text-type scans from the launcher: a new user taps the home row 文字识别, photographs a page of
 * Chinese and English text, crops and confirms it, signs in at the gate through the login page,
 * becomes VIP on the stand-in and reads the text on the result screen; the document tab lists the
 * record and reopens it as its result. The search row looks the text read up on the search page;
 * photo translation sends the languages picked on the confirm screen; object recognition ranks
 * what the picture shows. Each screen is drawn to target/text-scan/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountJobs.App::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextScanFromLauncherTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun png(screen: Activity, name: String) = HostSupport.png(screen, "text-scan/$name")

    /**
     * The tab is chosen by its key "home" rather than by position, and the test waits until the
     * row's title has appeared.
     */
    private fun homeRow(main: MainActivity, title: String): View {
        val rows = (main.tabList.first { it.key == "home" }.fragment as HomeFragment).recyclerView
        HostSupport.await("the row $title") { HostSupport.find(rows, title) != null }
        return row(rows, title)
    }

    /** From the home row to the confirm screen: the camera shoots [page], the crop keeps the whole picture. */
    private fun shoot(page: File, name: String, open: () -> Unit): CropResultActivity {
        // the user allows the camera when the system asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Set before open runs, so the camera screen it reaches shoots this page.
        CameraView.setPictureSource(page)
        open()
        val camera = build(ScanCameraBaseActivity::class.java)
        png(camera, "$name-camera")
        tap(camera.findViewById(R.id.iv_take_picture))
        val crop = build(CropActivity::class.java)
        png(crop, "$name-crop")
        tap(crop.findViewById(R.id.fl_sure))
        return build(CropResultActivity::class.java).also { png(it, "$name-confirm") }
    }

    /** The confirm meets the sign-in gate (HostSupport.signInAtTheGate); then the user confirms again. */
    private fun signInAtTheGateAndConfirm(confirm: CropResultActivity) {
        // The first tap meets the gate. The tap after signing in is the one that proceeds.
        tap(confirm.findViewById(R.id.tv_sure))
        HostSupport.signInAtTheGate("13800138014", "text-scan")
        // After sign-in, the ticket now held by UserCenterConfig must be one the passport handlers
        // have open.
        assertTrue(PassportHandlers.isTicketOpen(UserCenterConfig.ticket))
        tap(confirm.findViewById(R.id.tv_sure))
    }

    /** The text result screen that the confirm opened, and the text it shows. */
    private fun textResult(name: String): Pair<TextRecognizeResultActivity, String> {
        val result = build(TextRecognizeResultActivity::class.java)
        png(result, name)
        // The recognised text is read from the result's editable field.
        return result to result.findViewById<EditText>(R.id.et_result).text.toString()
    }

    @Test
    fun textScanFromTheHomeRowAfterSigningIn() {
        val main = launch()
        png(main, "home")
        val confirm = shoot(page("page.jpg", "你好世界\nHello World", 80f, 240f), "text") { tap(homeRow(main, "文字识别")) }
        signInAtTheGateAndConfirm(confirm)
        val (result, text) = textResult("text-result")
        // The text is the assertion message, so a failure shows what was read.
        assertTrue(text, text.contains("你好世界") && text.contains("Hello World"))
        tap(result.findViewById(R.id.btn_save))

        // saving opens the document tab: the record is listed in its folder and reopens as its result
        val docs = build(MainActivity::class.java)
        val tab = docs.tabList.first { it.key == "document" }.fragment as DocumentFragment
        HostSupport.await("the folder") { HostSupport.find(tab.binding.rvGroup, "文字识别") != null }
        png(docs, "documents")
        tap(row(tab.binding.rvGroup, "文字识别"))
        // The test waits for any child and then asserts exactly one.
        HostSupport.await("the saved record") { tab.binding.rvDocument.childCount > 0 }
        png(docs, "document-folder")
        assertEquals(1, tab.binding.rvDocument.childCount)
        tap(tab.binding.rvDocument.getChildAt(0).findViewById(R.id.ll_des))
        val reopened = build(TextRecognizeResultActivity::class.java)
        png(reopened, "text-reopened")
        // Both sides are trimmed, so only leading or trailing whitespace may differ.
        assertEquals(text.trim(), reopened.findViewById<EditText>(R.id.et_result).text.toString().trim())
    }

    @Test
    fun questionSearchLooksUpTheTextReadOffThePage() {
        val main = launch()
        val confirm = shoot(page("page.jpg", "How many legs", 80f, 240f), "search") { tap(homeRow(main, "题目搜索")) }
        signInAtTheGateAndConfirm(confirm)
        val (result, text) = textResult("search-result")
        assertTrue(text, text.contains("How many legs"))
        val search = result.findViewById<TextView>(R.id.tv_save)
        assertEquals("立即搜索", search.text.toString())
        tap(search)
        val web = build(BridgeWebActivity::class.java)
        HostSupport.await("the search page") { shadowOf(web.webFragment.bridgeWebView).lastLoadedUrl != null }
        val url = shadowOf(web.webFragment.bridgeWebView).lastLoadedUrl
        // URLEncoder encodes a space as '+', so "How many legs" must appear in the URL as
        // How+many+legs.
        assertTrue(url, url.contains(URLEncoder.encode(text, "UTF-8")))
    }

    @Test
    fun photoTranslationSendsTheLanguagesChosenOnTheConfirmScreen() {
        val main = launch()
        val confirm = shoot(page("page.jpg", "你好世界\nHello World", 80f, 240f), "trans") { tap(homeRow(main, "拍照翻译")) }
        val bar = confirm.findViewById<TransCropResultTitleBar>(R.id.title_bar_tran)
        // These are the defaults the bar shows before any choice.
        assertEquals("中文", bar.sourceLanguageView.text.toString())
        assertEquals("英语", bar.targetLanguageView.text.toString())
        // the user picks another target language from the bar's list
        tap(bar.findViewById(R.id.to))
        val dialog = ShadowDialog.getLatestDialog()
        // Gives the dialog time to lay out before it is drawn and searched.
        idle(300)
        HostSupport.png(dialog.window!!.decorView, "text-scan/trans-languages")
        tap(row(dialog.findViewById(R.id.rv_trans_class), "日语"))
        assertEquals("日语", bar.targetLanguageView.text.toString())
        signInAtTheGateAndConfirm(confirm)
        val (_, text) = textResult("trans-result")
        // the stand-in marks each line with the language it was asked for
        assertTrue(text, text.contains("[jp] 你好世界") && text.contains("[jp] Hello World"))
    }

    @Test
    fun objectRecognitionListsWhatThePictureShows() {
        val main = launch()
        val confirm = shoot(page("page.jpg", "Sunflower\nRose", 80f, 240f), "plant") {
            // 拍照识物 opens a sub-feature screen, and the row 植物识别 there leads on to the camera.
            tap(homeRow(main, "拍照识物"))
            tap(row(build(SubFeaturesActivity::class.java).binding.recyclerView, "植物识别"))
        }
        signInAtTheGateAndConfirm(confirm)
        val result = build(ObjectsRecognizeResultActivity::class.java)
        val rows = result.findViewById<RecyclerView>(R.id.rv_result)
        HostSupport.await("the rows of what the picture shows") { rows.childCount > 0 }
        png(result, "plant-result")
        // One row for each line on the page: Sunflower, then Rose.
        assertEquals(2, rows.childCount)
        assertEquals("Sunflower", rows.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("相识度：100%", rows.getChildAt(0).findViewById<TextView>(R.id.tv_score).text.toString())
        assertTrue(result.findViewById<View>(R.id.ll_share).isShown)
    }
}
