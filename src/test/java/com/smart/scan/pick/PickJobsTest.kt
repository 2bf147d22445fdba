/*
 * Starts the pick screens and the measuring tools the way the app starts them, under Robolectric
 * with native graphics. attach runs before each test. It wires the application into
 * AppContextHolder, AppConfig, RenbeNia and ARouter, grants storage, location and audio
 * permissions, adds an external directory, and resets ClickGuard's static last tap time. waitUntil
 * polls for work that completes after a call returns. The longest test follows a PDF from the home
 * row through the file list and the system picker to a conversion, then deletes the resulting
 * records from the document tab. The remaining tests check image picking, the area result,
 * altitude from a GPS fix and the noise readout.
 */
package com.smart.scan.pick

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util4.AppConfig
import app.util4.ClickGuard
import appcontext.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.RouteCache
import com.galdetix.renbenia.RenbeNia
import com.smart.scan.HostSupport
import com.smart.scan.R
import com.smart.scan.altitude.AltitudeActivity
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.LayoutRepickAndConvertBinding
import com.smart.scan.files.FileFormatData
import com.smart.scan.files.FileListActivity
import com.smart.scan.files.FilePickActivity
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity
import com.smart.scan.homepage.notes.NotesTabsSupport
import com.smart.scan.tools.activity.NoiseCalcActivity
import app.scan.result.FilePathJoiner
import com.smart.scan.camera.DocumentScanJobsTest.Gallery
import com.smart.scan.recognition.FileResultActivity
import com.smart.scan.ui.activity.transfer.TPDFToWordActivity
import com.smart.scan.utils.GPSLocation
import com.smart.scan.ui.activity.ImagePickActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.apptest.StubBackend
import java.io.File

/** The pick screens and the measuring tools, each started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickJobsTest {

    /**
     * Set in attach before each test.
     */
    private lateinit var app: Application

    @Before
    fun attach() {
        app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AppConfig.context = app
        RenbeNia.init(app)
        // Permissions are granted up front, so no screen stops to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
        RouteCache.register(app)
        ARouter.init(app)
        // The external directory sits under filesDir, so the sdcard paths used below are real
        // files the test can write.
        ShadowEnvironment.addExternalDir(app.filesDir.absolutePath + "/sdcard")
        // the tap guard keeps its last tap across tests, while the clock starts over
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * Polls done every 10 ms for up to 3000 ms, draining the main looper each time. It returns
     * quietly when time runs out and leaves failure to the assertion that follows.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 3000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aPdfPickedThroughTheSystemPickerIsConvertedFromTheHomeRow() {
        StubBackend.setUpScans(app, "t-pick-vip")
        // The file holds only a PDF header and end marker. These same bytes are expected back in
        // the converted result.
        Gallery.picture = File(app.filesDir, "sdcard/Download/report.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4\n%%EOF\n") }
        // The same provider class is registered under two authorities, so both media queries and
        // the downloads document uri picked below resolve.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        Robolectric.setupContentProvider(Gallery::class.java, "com.android.providers.downloads.documents")
        // 首页's row 'PDF转换' lists the seven conversions; 'PDF转Word' opens the file pick screen
        HostSupport.standInServer().user("t-pick-vip").vipStatus = 1
        val main = HostSupport.launch()
        val home = main.findViewById<RecyclerView>(R.id.rv_tools_group)
        HostSupport.await("the home row") { HostSupport.find(home, "PDF转换") != null }
        val card = HostSupport.row(home, "PDF转换")
        // Scrolls the card fully into view before the screenshot and the tap.
        card.requestRectangleOnScreen(Rect(0, 0, card.width, card.height), true)
        HostSupport.png(main, "pick/home")
        HostSupport.tap(card)
        val conversions = HostSupport.build(SubFeaturesActivity::class.java)
        HostSupport.png(conversions, "pick/conversions")
        HostSupport.tap(HostSupport.row(conversions.window.decorView, "PDF转Word"))
        val screen = HostSupport.build(FilePickActivity::class.java)
        HostSupport.tap(screen.findViewById(R.id.tv_pick_file))
        val pick = shadowOf(screen).nextStartedActivityForResult
        val format = pick.intent.getParcelableExtra<FileFormatData>(FileListActivity.EXTRA_FORMAT_DATA)!!
        // The pick intent limits the list to .pdf files.
        assertArrayEquals(arrayOf(".pdf"), format.srcExts)

        // the device's PDFs are listed with their icon; the system picker's row opens the picker
        val list = HostSupport.build<FileListActivity>(pick.intent)
        val rows = list.findViewById<RecyclerView>(R.id.file_recycler)
        // Exactly one row is expected, for the one PDF written above.
        HostSupport.await("the files") { rows.childCount == 1 }
        assertNotNull(rows.getChildAt(0).findViewById<ImageView>(R.id.iv_file_icon).drawable)
        HostSupport.png(list, "pick/file-list")
        HostSupport.tap(list.findViewById(R.id.header_layout))
        val picker = shadowOf(list).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A33")
        // Results are passed along by hand: the picker's uri goes to the list, and the list's
        // result is then relayed to the pick screen.
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(screen).receiveResult(pick.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("report.pdf", screen.findViewById<TextView>(R.id.tv_file_name).text.toString())
        HostSupport.png(screen, "pick/file-picked")

        // the conversion uploads the picked file from its uri; the stand-in hands its bytes back
        HostSupport.tap(screen.findViewById(R.id.tv_convert))
        val result = HostSupport.started { it.component?.className == FileResultActivity::class.java.name }
        // The result screen gets the picked uri as a string under srcUri.
        assertEquals(picked.toString(), result.getStringExtra("srcUri"))
        val bean = result.getParcelableExtra<ScanResultBean>(FileResultActivity.KEY_RESULT_BEAN)!!
        // The converted file holds the same bytes as the picked one.
        assertEquals("%PDF-1.4\n%%EOF\n", File(bean.resFilePath).readText())
        // and it is kept as a record, which the document tab lists
        assertEquals(bean.resFilePath, FilePathJoiner.findResult(bean.id!!)!!.resFilePath)

        // the list's own row converts too; deleting the records on the document tab leaves the user's file
        Robolectric.buildActivity(TPDFToWordActivity::class.java).setup()
        // A second pick screen is opened after TPDFToWordActivity is set up, this time choosing
        // the list's own row instead of the system picker.
        val again = HostSupport.build(FilePickActivity::class.java)
        HostSupport.tap(again.findViewById(R.id.tv_pick_file))
        val pickAgain = shadowOf(again).nextStartedActivityForResult
        val rowList = HostSupport.build<FileListActivity>(pickAgain.intent)
        val fileRows = rowList.findViewById<RecyclerView>(R.id.file_recycler)
        HostSupport.await("the files") { fileRows.childCount == 1 }
        HostSupport.tap(fileRows.getChildAt(0))
        // Tapping the row sets the list's result, and that result is relayed to the second pick
        // screen.
        shadowOf(again).receiveResult(pickAgain.intent, shadowOf(rowList).resultCode, shadowOf(rowList).resultIntent)
        HostSupport.tap(again.findViewById(R.id.tv_convert))
        val fromRow = HostSupport.started { it.component?.className == FileResultActivity::class.java.name }
            .getParcelableExtra<ScanResultBean>(FileResultActivity.KEY_RESULT_BEAN)!!
        val tab = NotesTabsSupport.host(DocumentFragment()).binding
        // The tab's group list is expected to show two items after the two conversions.
        HostSupport.await("the folders") { tab.rvGroup.adapter?.itemCount == 2 }
        HostSupport.png(tab.root.rootView, "pick/document-tab")
        HostSupport.press(tab.tvEdit)
        HostSupport.press(tab.tvSelectAll)
        HostSupport.press(tab.tvDelete)
        HostSupport.await("the records deleted") { FilePathJoiner.findResult(fromRow.id!!) == null }
        // Deleting the records must leave the user's source file in place.
        assertTrue(Gallery.picture.exists())
    }

    @Test
    fun theRepickHandlerRunsOnATapOfTheRepickButton() {
        val binding = LayoutRepickAndConvertBinding.inflate(LayoutInflater.from(app))
        var tapped = false
        binding.btnRepick.setOnClickListener { tapped = true }
        // The click goes through findViewById, which also checks that btnRepick is the view with
        // this id.
        binding.root.findViewById<View>(R.id.btn_repick).performClick()
        assertTrue(tapped)
    }

    @Test
    fun imagePickCountsTheSelectionAndReturnsItToTheCaller() {
        Gallery.picture = HostSupport.page("a.jpg", "图", 80f, 100f)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        // key_max is passed as the string "3", and needResult asks for the selection to be
        // returned.
        val intent = Intent(app, ImagePickActivity::class.java).putExtra("key_max", "3").putExtra("needResult", true)
        val activity = Robolectric.buildActivity(ImagePickActivity::class.java, intent).setup().get()
        // The hint shows 1 and 3. Import stays disabled while nothing is selected.
        assertEquals(activity.getString(R.string.please_select_several_images, 1, 3),
            activity.findViewById<TextView>(R.id.tv_pick_hint).text.toString())
        assertFalse(activity.findViewById<TextView>(R.id.tv_import).isEnabled)

        // the picture opens large and is ticked there: the strip of ticked pictures leaves the pager its room
        val grid = activity.findViewById<RecyclerView>(R.id.rv_images)
        HostSupport.await("the gallery") { grid.findViewHolderForAdapterPosition(0) != null }
        HostSupport.tap(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_image))
        val preview = activity.supportFragmentManager.findFragmentByTag("ImagePreview")!!.requireView()
        HostSupport.tap(preview.findViewById(R.id.tv_top_select))
        val strip = preview.findViewById<RecyclerView>(R.id.rv_selected_images)
        HostSupport.await("the ticked picture") {
            // Waits until the ticked picture's thumbnail holds a loaded bitmap before the
            // screenshot.
            strip.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.iv_image)?.drawable is BitmapDrawable
        }
        HostSupport.png(activity, "pick/preview-ticked")
        val importView = preview.findViewById<TextView>(R.id.tv_import)
        assertEquals(activity.getString(R.string.import_several, 1, 3), importView.text.toString())
        // The pager must keep a positive height with the strip shown.
        assertTrue(preview.findViewById<View>(R.id.vp_images).height > 0)

        HostSupport.tap(importView)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result's images extra must contain the picked file's path.
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("images")!!.contains(Gallery.picture.path))
    }

    @Test
    fun areaResultShowsTheMeasuredAreaAndCopiesIt() {
        val bean = ScanResultBean().apply { type = "AREA"; filePath = "/sdcard/a.jpg"; resFilePath = "/sdcard/a_res.jpg" }
        // The launch starts an activity, which is then built from that same intent so it gets the
        // extras.
        AreaResultActivity.launch("12.50㎡", bean, mapOf("tabType" to "tool"))
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(AreaResultActivity::class.java, started).setup().get()
        // The screen adds a label before the area it was given.
        assertEquals("合计面积：12.50㎡", activity.findViewById<TextView>(R.id.tv_area_result).text.toString())
        assertEquals("tool", activity.getTabType())

        activity.findViewById<View>(R.id.ll_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the area value is copied, without the label.
        assertEquals("12.50㎡", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun altitudeShowsTheHeightOfTheGpsFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // An altitude of 43.567 is expected to show as 43.56, so the third decimal is dropped
        // rather than rounded to 43.57.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9; longitude = 116.4; altitude = 43.567; speed = 1.5f
        })
        val activity = Robolectric.buildActivity(AltitudeActivity::class.java).setup().get()
        // Waits until GPSLocation has a callback, so the extra request below has somewhere to
        // deliver its fix.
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
        // A reading of 75 shows the warning and 70 shows the normal text, so the switch lies
        // somewhere between those two values.
        activity.showDb(75)
        assertEquals("75分贝", activity.findViewById<TextView>(R.id.tv_db).text.toString())
        assertEquals("噪音较大，建议远离", activity.findViewById<TextView>(R.id.tv_db_desc).text.toString())
        activity.showDb(70)
        assertEquals("环境正常", activity.findViewById<TextView>(R.id.tv_db_desc).text.toString())
    }
}
