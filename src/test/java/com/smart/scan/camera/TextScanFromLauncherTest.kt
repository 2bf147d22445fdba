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
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog
import com.google.android.cameraview.CameraView
import com.smart.scan.HostSupport
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.vip.VipActivity
import com.smart.scan.widget.HomeBottomView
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
import stubserver.PassportHandlers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * From the launcher: a new user taps the home row 文字识别, signs in through the login page, becomes
 * VIP on the stand-in, photographs a page of Chinese and English text, crops and confirms it and
 * reads the text on the result screen; the document tab lists the record and reopens it as its
 * result. Each screen is drawn to target/text-scan/.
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

    @Test
    fun textScanFromTheHomeRowAfterSigningIn() {
        val main = start()
        png(main, "home")
        // the user allows the camera when the system asks
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CameraView.setPictureSource(page("你好世界", "Hello World"))
        tap(homeRow(main, "文字识别"))
        val camera = next(ScanCameraBaseActivity::class.java)
        png(camera, "camera")
        tap(camera.findViewById(R.id.iv_take_picture))
        val crop = next(CropActivity::class.java)
        png(crop, "crop")
        tap(crop.findViewById(R.id.fl_sure))
        val confirm = next(CropResultActivity::class.java)
        png(confirm, "confirm")
        tap(confirm.findViewById(R.id.tv_sure))

        // the scan needs an account: the login page, its SMS code page, then the VIP page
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
        // the VIP is granted on the stand-in (billing answers unpaid), then the user goes back and confirms again
        HostSupport.standInServer().user(UserCenterConfig.ticket).vipStatus = 1
        vip.finish()
        tap(confirm.findViewById(R.id.tv_sure))
        val result = next(TextRecognizeResultActivity::class.java)
        png(result, "result")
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
        png(reopened, "reopened")
        assertEquals(text.trim(), reopened.findViewById<EditText>(R.id.et_result).text.toString().trim())
    }
}
