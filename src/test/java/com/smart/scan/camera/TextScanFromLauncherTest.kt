package com.smart.scan.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util4.ClickGuard
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.google.android.cameraview.CameraView
import com.smart.scan.HostSupport
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.recognition.ObjectsRecognizeResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.vip.VipActivity
import com.smart.scan.widget.TransCropResultTitleBar
import com.zendevan.AccountJobs
import com.zendevan.activity.LoginVerifyCodeActivity
import com.zendevan.activity.UCLoginActivity
import com.zendevan.library1.UserCenterConfig
import com.zendevan.view.VerifyCodeEditView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.PassportHandlers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Text-type scans from the launcher: a new user taps the home row 文字识别, photographs a page of
 * Chinese and English text, crops and confirms it, signs in at the gate through the login page,
 * becomes VIP on the stand-in and reads the text on the result screen; the document tab lists the
 * record and reopens it as its result. Photo translation sends the languages picked on the confirm
 * screen; object recognition ranks what the picture shows. Each screen is drawn to target/text-scan/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountJobs.App::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextScanFromLauncherTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(20)
    }

    private fun tap(view: View) {
        assertTrue("$view shown", view.isShown && view.width > 0 && view.height > 0)
        idle(1000)
        view.performClick()
        idle()
    }

    /** The next screen started, built as the system would; others started before it are passed over. */
    private fun <T : Activity> next(screen: Class<T>): T {
        val seen = mutableListOf<String>()
        repeat(600) {
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                seen += intent.toString()
                if (intent.component?.className == screen.name) {
                    return Robolectric.buildActivity(screen, intent).setup().get().also { idle(300) }
                }
            }
            idle()
        }
        throw AssertionError("${screen.simpleName} not started; started: $seen")
    }

    private fun png(screen: Activity, name: String) {
        val root = screen.window.decorView
        val b = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(b))
        File("target/text-scan").mkdirs()
        FileOutputStream("target/text-scan/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A photographed page: the lines printed large on white, as a JPEG. */
    private fun page(vararg lines: String) = File(app.cacheDir, "page.jpg").apply {
        val b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 44f }
        lines.forEachIndexed { i, line -> Canvas(b).drawText(line, 100f, 240f + i * 100f, paint) }
        FileOutputStream(this).use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun start(): MainActivity {
        // the fast-tap guard keeps the last tap time in a static, while each test's clock starts over
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        HostSupport.dropLooperGuard()
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        idle()
        (flash.supportFragmentManager.findFragmentByTag("PmsPrivacyDialog") as AbstractPmsDialog).positiveButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(flash).nextStartedActivity).setup().get().also { idle(300) }
    }

    /** The tappable row of a list that shows [title]. */
    private fun row(list: View, title: String): View {
        var row: View = findText(list, title) ?: throw AssertionError("no row $title")
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    private fun homeRow(main: MainActivity, title: String): View {
        idle(300)
        return row((main.tabList.first { it.key == "home" }.fragment as HomeFragment).recyclerView, title)
    }

    /** From the home row to the confirm screen: the camera shoots [page], the crop keeps the whole picture. */
    private fun shoot(page: File, name: String, open: () -> Unit): CropResultActivity {
        // the user allows the camera when the system asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CameraView.setPictureSource(page)
        open()
        val camera = next(ScanCameraBaseActivity::class.java)
        png(camera, "$name-camera")
        tap(camera.findViewById(R.id.iv_take_picture))
        val crop = next(CropActivity::class.java)
        png(crop, "$name-crop")
        tap(crop.findViewById(R.id.fl_sure))
        return next(CropResultActivity::class.java).also { png(it, "$name-confirm") }
    }

    /** The confirm meets the sign-in gate: the login page, its SMS code page, then the VIP page, left once the stand-in made the account VIP. */
    private fun signInAtTheGate(confirm: CropResultActivity) {
        tap(confirm.findViewById(R.id.tv_sure))
        val login = next(UCLoginActivity::class.java)
        png(login, "login")
        login.findViewById<CheckBox>(com.zendevan.R.id.checkBox).isChecked = true
        login.findViewById<EditText>(com.zendevan.R.id.etPhone).setText("13800138014")
        tap(login.findViewById(com.zendevan.R.id.btnBinding))
        val code = next(LoginVerifyCodeActivity::class.java)
        png(code, "login-code")
        code.findViewById<VerifyCodeEditView>(com.zendevan.R.id.VerifyCodeEt).setCodeText(PassportHandlers.lastCode("13800138014"))
        val vip = next(VipActivity::class.java)
        assertTrue(PassportHandlers.isTicketOpen(UserCenterConfig.ticket))
        png(vip, "vip")
        // billing answers unpaid: the VIP is the test's own call on the stand-in
        HostSupport.standInServer().user(UserCenterConfig.ticket).vipStatus = 1
        vip.finish()
    }

    @Test
    fun textScanFromTheHomeRowAfterSigningIn() {
        val main = start()
        png(main, "home")
        val confirm = shoot(page("你好世界", "Hello World"), "text") { tap(homeRow(main, "文字识别")) }
        signInAtTheGate(confirm)
        tap(confirm.findViewById(R.id.tv_sure))
        val result = next(TextRecognizeResultActivity::class.java)
        png(result, "text-result")
        val text = result.findViewById<EditText>(R.id.et_result).text.toString()
        assertTrue(text, text.contains("你好世界") && text.contains("Hello World"))
        tap(result.findViewById(R.id.btn_save))

        // saving opens the document tab: the record is listed in its folder and reopens as its result
        val docs = next(MainActivity::class.java)
        val tab = docs.tabList.first { it.key == "document" }.fragment as DocumentFragment
        idle(300)
        png(docs, "documents")
        tap(row(tab.binding.rvGroup, "文字识别"))
        idle(300)
        png(docs, "document-folder")
        assertEquals(1, tab.binding.rvDocument.childCount)
        tap(tab.binding.rvDocument.getChildAt(0).findViewById(R.id.ll_des))
        val reopened = next(TextRecognizeResultActivity::class.java)
        png(reopened, "text-reopened")
        assertEquals(text.trim(), reopened.findViewById<EditText>(R.id.et_result).text.toString().trim())
    }

    @Test
    fun photoTranslationSendsTheLanguagesChosenOnTheConfirmScreen() {
        val main = start()
        val confirm = shoot(page("你好世界", "Hello World"), "trans") { tap(homeRow(main, "拍照翻译")) }
        val bar = confirm.findViewById<TransCropResultTitleBar>(R.id.title_bar_tran)
        assertEquals("中文", bar.sourceLanguageView.text.toString())
        assertEquals("英语", bar.targetLanguageView.text.toString())
        // the user picks another target language from the bar's list
        tap(bar.findViewById(R.id.to))
        val dialog = ShadowDialog.getLatestDialog()
        idle(300)
        val window = dialog.window!!.decorView
        Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
            .compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream("target/text-scan/trans-languages.png"))
        tap(row(dialog.findViewById(R.id.rv_trans_class), "日语"))
        assertEquals("日语", bar.targetLanguageView.text.toString())
        signInAtTheGate(confirm)
        tap(confirm.findViewById(R.id.tv_sure))
        val result = next(TextRecognizeResultActivity::class.java)
        png(result, "trans-result")
        // the stand-in marks each line with the language it was asked for
        val text = result.findViewById<EditText>(R.id.et_result).text.toString()
        assertTrue(text, text.contains("[jp] 你好世界") && text.contains("[jp] Hello World"))
    }

    @Test
    fun objectRecognitionListsWhatThePictureShows() {
        val main = start()
        val confirm = shoot(page("Sunflower", "Rose"), "plant") {
            tap(homeRow(main, "拍照识物"))
            tap(row(next(SubFeaturesActivity::class.java).binding.recyclerView, "植物识别"))
        }
        signInAtTheGate(confirm)
        tap(confirm.findViewById(R.id.tv_sure))
        val result = next(ObjectsRecognizeResultActivity::class.java)
        idle(300)
        png(result, "plant-result")
        val rows = result.findViewById<RecyclerView>(R.id.rv_result)
        assertEquals(2, rows.childCount)
        assertEquals("Sunflower", rows.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("相识度：100%", rows.getChildAt(0).findViewById<TextView>(R.id.tv_score).text.toString())
        assertTrue(result.findViewById<View>(R.id.ll_share).isShown)
    }
}
