/*
 * Two tests that open scan screens directly, without the home screen. The first builds
 * ScanCameraBaseActivity with a featureData extra, presses the shutter and builds the crop screen
 * from the next started intent, then compares widths. The second writes a two-page PDF, opens the
 * preview through StatisticsReporter2.openFilePreview and waits until PDFView reports both pages.
 * setUp prepares StubBackend before each test.
 */
package com.smart.scan.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import app.device2.StatisticsReporter2
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.cameraview.CameraView
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FilePickData
import com.smart.scan.HostSupport
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.build
import com.smart.scan.HostSupport.next
import com.smart.scan.R
import com.smart.scan.ui.activity.FilePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.apptest.StubBackend
import java.io.File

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
        StubBackend.setUpScans(app)
    }

    private fun png(name: String, screen: Activity) = HostSupport.png(screen, "scan-$name")

    @Test
    fun shutterOpensTheCropScreenWithTheWholePicture() {
        // a landscape 800×600 picture, which the preview's 720×1280 doesn't divide evenly
        CameraView.setPictureSource(File(app.cacheDir, "camera.jpg").apply {
            // The file holds a blank 800×600 bitmap saved as JPEG at quality 90.
            outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        })
        // The feature travels as the "featureData" extra, with type WORD.
        val camera = Robolectric.buildActivity(ScanCameraBaseActivity::class.java, Intent(app, ScanCameraBaseActivity::class.java)
            .putExtra("featureData", FeatureEntryData(featureName = "文字识别", type = "WORD", tabType = "home"))).setup().get()
        png("camera", camera)
        // performClick calls the shutter's listener directly, with no touch dispatch.
        camera.findViewById<View>(R.id.iv_take_picture).performClick()
        val crop = build<CropActivity>(next())
        png("crop", crop)
        // no card frame: the picture keeps the preview's whole width
        assertEquals(camera.cameraView.width, crop.bitmap.width)
    }

    @Test
    fun pickedPdfOpensInThePreview() {
        val pdf = File(app.cacheDir, "invoice.pdf").apply {
            // The Pages node lists two kids, a portrait 595×842 page and a landscape 842×595 page,
            // which is why the test below waits for a page count of 2.
            writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n" +
                "2 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n3 0 obj << /Type /Page /MediaBox [0 0 842 595] >> endobj\n%%EOF")
        }
        StatisticsReporter2.openFilePreview(FilePickData().apply { filePath = pdf.path },
            FeatureEntryData(featureName = "发票核验", type = "INVOICE_VERIFY", tabType = "home"))
        val preview = build<FilePreviewActivity>(next())
        val view = preview.findViewById<PDFView>(R.id.v_pdf)
        await("the document loads") { view.pageCount == 2 }
        png("pdf", preview)
    }
}
