package com.smart.scan.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.device2.StatisticsReporter2
import app.util4.AppConfig
import appcontext.AppContextHolder
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.cameraview.CameraView
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.ui.activity.FilePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.apptest.StubBackend
import java.io.File
import java.io.FileOutputStream

/**
 * The shutter on a scan without a card frame opens the crop screen with the picture; the invoice
 * camera's picked PDF opens in the preview. Each screen is drawn to target/scan-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanCaptureJobsTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.attach(app)
        AppConfig.context = app
        StubBackend.setUp(app)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(1000) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun started(): Activity {
        var next: Intent? = null
        waitFor("a started screen") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return open(next!!)
    }

    private fun png(name: String, screen: Activity) {
        ShadowLooper.idleMainLooper()
        val root = screen.window.decorView
        val b = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(b))
        File("target").mkdirs()
        FileOutputStream("target/scan-$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A photographed page: the text printed on white, a line each, as a JPEG. */
    private fun page(name: String, text: String) = File(app.cacheDir, name).apply {
        val b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 48f }
        text.lines().forEachIndexed { i, line -> Canvas(b).drawText(line, 40f, 100f + i * 90f, paint) }
        FileOutputStream(this).use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun shutterOpensTheCropScreenWithTheWholePicture() {
        CameraView.setPictureSource(page("camera.jpg", ""))
        val camera = Robolectric.buildActivity(ScanCameraBaseActivity::class.java, Intent(app, ScanCameraBaseActivity::class.java)
            .putExtra("featureData", FeatureEntryData(featureName = "文字识别", type = "WORD", tabType = "home"))).setup().get()
        png("camera", camera)
        camera.findViewById<View>(R.id.iv_take_picture).performClick()
        val crop = started() as CropActivity
        png("crop", crop)
        // no card frame: the picture keeps the preview's whole width
        assertEquals(camera.cameraView.width, crop.bitmap.width)
    }

    @Test
    fun pickedPdfOpensInThePreview() {
        val pdf = File(app.cacheDir, "invoice.pdf").apply {
            writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
                "2 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n3 0 obj << /Type /Page /MediaBox [0 0 842 595] >> endobj\n%%EOF")
        }
        StatisticsReporter2.openFilePreview(FilePickData().apply { filePath = pdf.path },
            FeatureEntryData(featureName = "发票核验", type = "INVOICE_VERIFY", tabType = "home"))
        val preview = started() as FilePreviewActivity
        val view = preview.findViewById<PDFView>(R.id.v_pdf)
        waitFor("the document loads") { view.pageCount == 2 }
        png("pdf", preview)
    }
}
