package com.smart.scan.pick

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.util4.AppConfig
import app.util4.ClickGuard
import appcontext.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.RouteCache
import com.galdetix.renbenia.RenbeNia
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FilePickData
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.altitude.AltitudeActivity
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.files.FileFormatData
import com.smart.scan.files.FileListActivity
import com.smart.scan.files.FilePickActivity
import com.smart.scan.tools.activity.NoiseCalcActivity
import com.smart.scan.utils.GPSLocation
import com.smart.scan.ui.activity.ImagePickActivity
import com.smart.scan.ui.viewmodel.ImagePickViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** The pick screens and the measuring tools, each started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickJobsTest {

    private lateinit var app: Application

    @Before
    fun attach() {
        app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AppConfig.context = app
        RenbeNia.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
        RouteCache.register(app)
        ARouter.init(app)
        ShadowEnvironment.addExternalDir(app.filesDir.absolutePath + "/sdcard")
        // the tap guard keeps its last tap across tests, while the clock starts over
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 3000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun documentConversionPicksASourceFileOfTheFeatureFormat() {
        val feature = FeatureEntryData("DOC_PDF_WORD", "PDF转Word")
        val intent = Intent(app, FilePickActivity::class.java).putExtra("featureData", feature)
        val controller = Robolectric.buildActivity(FilePickActivity::class.java, intent).setup()
        val activity = controller.get()

        activity.findViewById<View>(R.id.tv_pick_file).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FileListActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(FileListActivity.REQUEST_PICK, pick.requestCode)
        val format = pick.intent.getParcelableExtra<FileFormatData>(FileListActivity.EXTRA_FORMAT_DATA)!!
        assertArrayEquals(arrayOf(".pdf"), format.srcExts)
        assertEquals(".docx", format.tarExt)

        val file = FilePickData().apply { filePath = "/sdcard/Download/report.pdf"; displayName = "report.pdf" }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra(FileListActivity.EXTRA_FILE_INFO, file))
        assertEquals("report.pdf", activity.findViewById<TextView>(R.id.tv_file_name).text.toString())
    }

    @Test
    fun fileListOpensTheSystemPickerAndReturnsThePickedDocument() {
        val format = FileFormatData(arrayOf(".pdf"), "PDF", ".docx", "WORD")
        val intent = Intent(app, FileListActivity::class.java).putExtra(FileListActivity.EXTRA_FORMAT_DATA, format)
        val activity = Robolectric.buildActivity(FileListActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        activity.findViewById<View>(R.id.header_layout).performClick()
        ShadowLooper.idleMainLooper()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val picked = Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/notes.pdf"))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val info = shadowOf(activity).resultIntent.getParcelableExtra<FilePickData>(FileListActivity.EXTRA_FILE_INFO)!!
        assertEquals(picked.data, info.uri)
    }

    @Test
    fun imagePickCountsTheSelectionAndReturnsItToTheCaller() {
        val intent = Intent(app, ImagePickActivity::class.java).putExtra("key_max", "3").putExtra("needResult", true)
        val activity = Robolectric.buildActivity(ImagePickActivity::class.java, intent).setup().get()
        val importView = activity.findViewById<TextView>(R.id.tv_import)
        assertEquals(activity.getString(R.string.please_select_several_images, 1, 3),
            activity.findViewById<TextView>(R.id.tv_pick_hint).text.toString())
        assertFalse(importView.isEnabled)

        val viewModel = ViewModelProvider(activity).get(ImagePickViewModel::class.java)
        waitUntil { viewModel.getSelectedImageList() != null }
        viewModel.toggleImage(ImagePickData().apply { filePath = "/sdcard/DCIM/a.jpg"; width = 800; height = 600 })
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.import_several, 1, 3), importView.text.toString())
        assertTrue(importView.isEnabled)

        importView.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("images")!!.contains("/sdcard/DCIM/a.jpg"))
    }

    @Test
    fun areaResultShowsTheMeasuredAreaAndCopiesIt() {
        val bean = ScanResultBean().apply { type = "AREA"; filePath = "/sdcard/a.jpg"; resFilePath = "/sdcard/a_res.jpg" }
        AreaResultActivity.launch("12.50㎡", bean, mapOf("tabType" to "tool"))
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(AreaResultActivity::class.java, started).setup().get()
        assertEquals("合计面积：12.50㎡", activity.findViewById<TextView>(R.id.tv_area_result).text.toString())
        assertEquals("tool", activity.getTabType())

        activity.findViewById<View>(R.id.ll_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("12.50㎡", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun altitudeShowsTheHeightOfTheGpsFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; altitude = 43.567; speed = 1.5f
        })
        val activity = Robolectric.buildActivity(AltitudeActivity::class.java).setup().get()
        waitUntil { GPSLocation.instance.callback != null }
        // the screen's one-minute refresh asks the locator again
        GPSLocation.instance.requestLocation()
        waitUntil { activity.findViewById<TextView>(R.id.tv_altitude).text.isNotEmpty() }
        assertEquals("43.56米", activity.findViewById<TextView>(R.id.tv_altitude).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_altitude).visibility)
    }

    @Test
    fun noiseMeterShowsLoudReadingsWithAWarning() {
        val activity = Robolectric.buildActivity(NoiseCalcActivity::class.java).setup().get()
        activity.showDb(75)
        assertEquals("75分贝", activity.findViewById<TextView>(R.id.tv_db).text.toString())
        assertEquals("噪音较大，建议远离", activity.findViewById<TextView>(R.id.tv_db_desc).text.toString())
        activity.showDb(70)
        assertEquals("环境正常", activity.findViewById<TextView>(R.id.tv_db_desc).text.toString())
    }
}
