/*
 * Three result screens under a plain Application. Confirming a crop stores a scan record and
 * starts CropResultActivity with it. The text result copies its edited text to the clipboard. The
 * watermark result's save opens a share dialog and logs a share click, but opens nothing new
 * during a trial. StubBackend.setUpScans prepares scan storage and the event log before each test.
 * next() supplies the intent each screen was started with.
 */
package com.smart.scan

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import app.trial.TrialModeManager
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.HostSupport.next
import com.smart.scan.HostSupport.tap
import com.smart.scan.camera.CropActivity
import com.smart.scan.camera.CropResultActivity
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.ui.activity.SmartRmWatermarkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.apptest.StubBackend
import java.io.File

/** The confirmed crop stored, copying a text result, sharing a watermark result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanJobsTest {

    /**
     * A getter, so every use reads the application of the running test rather than one captured
     * earlier.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.setUpScans(app)
    }

    /**
     * Writes the text into the cache directory and returns the File, giving the result bean a path
     * that really exists.
     */
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    @Test
    fun confirmedCropIsStoredAndOpensTheResultPage() {
        // The bitmap is set on the static field before the activity is built, so the crop screen
        // has a 40 by 30 picture when it is created.
        CropActivity.pendingBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        val feature = FeatureEntryData(featureName = "文字识别", type = "WORD", tabType = "home")
        val crop = Robolectric.buildActivity(CropActivity::class.java,
            Intent(app, CropActivity::class.java).putExtra("featureData", feature)).setup().get()
        // fl_sure confirms the crop. The started intent must name CropResultActivity, the crop
        // screen must be finishing, and the bean's file must exist and be findable by id in
        // ScanDataManager.
        tap(crop.findViewById<View>(R.id.fl_sure))

        val next = next()
        assertEquals(CropResultActivity::class.java.name, next.component?.className)
        // the cropped picture is stored as a new scan record and handed to the result page
        val bean = next.getParcelableExtra<ScanResultBean>(CropResultActivity.EXTRA_BEAN_KEY)!!
        assertTrue(File(bean.filePath).isFile)
        assertNotNull(ScanDataManager.getInstance().findScanResultById(bean.id))
        assertTrue(crop.isFinishing)
    }

    @Test
    fun textResultCopiesTheEditedText() {
        // launchWithEditedText only starts the intent; the screen is then built from that intent
        // with next(), so both lines and the newline reach it.
        TextRecognizeResultActivity.launchWithEditedText(ScanResultBean().apply { type = "WORD" }, "第一行\n第二行")
        val screen = Robolectric.buildActivity(TextRecognizeResultActivity::class.java, next()).setup().get()
        tap(screen.findViewById<View>(R.id.btn_copy))
        // The clipboard's first item must equal the edited text exactly, newline included.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("第一行\n第二行", clip.getItemAt(0).text.toString())
    }

    @Test
    fun watermarkResultSharesItsImageUnlessATrialRuns() {
        // The bean's resFilePath points to a real file written by file().
        val bean = ScanResultBean().apply { type = "IMAGE_WATERMARK_SMART"; funcName = "智能去水印"
            resFilePath = file("clean.jpg", "jpg").path }
        val screen = Robolectric.buildActivity(SmartRmWatermarkActivity::class.java,
            Intent(app, SmartRmWatermarkActivity::class.java).putExtra("resultBean", bean)).setup().get()
        screen.findViewById<TextView>(R.id.tv_save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // Besides showing the dialog, save must record a click event of type "share" in
        // StubBackend.events.
        assertTrue(StubBackend.events.any { it.actionId == "click" && it.type == "share" })

        // during a free trial the result is not shared
        TrialModeManager.setTrial(true, 1800)
        // Dismissed and clicked again during a trial: assertSame shows the latest dialog is still
        // the old one, so no new share dialog was created.
        dialog.dismiss()
        screen.findViewById<TextView>(R.id.tv_save).performClick()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
