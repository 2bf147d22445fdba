/*
 * Robolectric tests that drive three flows in the app. The launcher's shortcut XML is parsed into
 * label and Intent pairs, checked, and one shortcut is followed to the file picker and its file
 * list. The image shortcut must ask the album for a picture and, given one, hand it to the crop
 * screen and finish. The image result screen is opened on a generated PNG, and its share sheet is
 * used until saving with nothing ticked shows a toast. setUp registers the routes and sets up
 * StubBackend before every test, and each screen is drawn under shortcuts/.
 */
package com.smart.scan

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device2.StatisticsReporter2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.RouteCache
import com.lib.bizcommon.bean.FeatureEntryData
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.build
import com.smart.scan.HostSupport.follow
import com.smart.scan.HostSupport.idle
import com.smart.scan.HostSupport.next
import com.smart.scan.HostSupport.png
import com.smart.scan.HostSupport.press
import com.smart.scan.camera.CropActivity
import com.smart.scan.files.FileFormatData
import com.smart.scan.files.FileListActivity
import com.smart.scan.files.FilePickActivity
import com.smart.scan.ui.activity.ImageResultActivity
import com.smart.scan.ui.activity.transfer.TImageToPDFActivity
import com.smart.scan.ui.activity.transfer.TPDFToWordActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import stubserver.apptest.StubBackend
import java.io.File

/** The launcher shortcuts, the image result and its share sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShortcutAndResultJobsTest {

    /**
     * Read from RuntimeEnvironment on each access, so it is always the application of the test
     * that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // the app's route tables, as the application registers them, then the test services
        RouteCache.register(app)
        ARouter.init(app)
        StubBackend.setUpScans(app, "t-shortcut-vip")
    }

    /**
     * Writes a 120×90 solid-colour PNG into the cache dir under name and returns that File. The
     * width of 120 is what the image shortcut test later expects from the crop screen's bitmap.
     */
    private fun picture(name: String) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        // PNG is lossless, so the quality value of 100 has no effect on the bytes written.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun snap(root: View, name: String) = png(root, "shortcuts/$name")

    @Test
    fun documentShortcutPicksAFileOfItsFormat() {
        // the launcher's part: the shortcuts its activity names, each an exported screen with a label
        val launcher = app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.packageName), PackageManager.GET_META_DATA).single().activityInfo
        // The launcher activity's meta-data entry android.app.shortcuts holds the resource id of
        // the shortcuts XML, and getXml opens a parser on it.
        val xml = app.resources.getXml(launcher.metaData.getInt("android.app.shortcuts"))
        val android = "http://schemas.android.com/apk/res/android"
        val shortcuts = mutableMapOf<String, Intent>()
        var label = ""
        // Each shortcut start tag sets label, and the next intent tag is stored under that label,
        // so an intent pairs with the nearest shortcut before it. A repeated label would overwrite
        // the earlier entry, so the count below also requires the eleven labels to be distinct.
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != XmlPullParser.START_TAG) continue
            if (xml.name == "shortcut") label = app.getString(xml.getAttributeResourceValue(android, "shortcutShortLabel", 0))
            if (xml.name == "intent") shortcuts[label] = Intent(xml.getAttributeValue(android, "action"))
                .setClassName(xml.getAttributeValue(android, "targetPackage"), xml.getAttributeValue(android, "targetClass"))
        }
        // Eleven distinct labels, each with an intent.
        assertEquals(11, shortcuts.size)
        for ((name, intent) in shortcuts) {
            // component is never null here because setClassName set it. getActivityInfo throws if
            // the target class isn't declared, which fails the test.
            assertTrue(name.isNotBlank() && app.packageManager.getActivityInfo(intent.component!!, 0).exported)
        }
        // The screen is built from the parsed shortcut intent, and the test then follows to the
        // FilePickActivity it goes on to open.
        build<TPDFToWordActivity>(shortcuts.getValue("PDF转Word"))
        val screen = follow(FilePickActivity::class.java)
        assertEquals("DOC_PDF_WORD", screen.getFeatureData().type)
        snap(screen.window.decorView, "file-pick")

        // The press records a start-for-result on the activity's shadow, and
        // nextStartedActivityForResult takes it from the queue.
        press(screen.findViewById(R.id.tv_pick_file))
        val list = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(FileListActivity::class.java.name, list.component?.className)
        val format = list.getParcelableExtra<FileFormatData>(FileListActivity.EXTRA_FORMAT_DATA)!!
        // single() fails unless the format lists exactly one source extension.
        assertEquals(".pdf", format.srcExts!!.single())
    }

    @Test
    fun imageShortcutOpensTheAlbumThenCropsThePickedPicture() {
        // setup() takes the activity through create, start and resume, and by then it has already
        // asked for a picture for result.
        val shortcut = Robolectric.buildActivity(TImageToPDFActivity::class.java).setup().get()
        val album = shadowOf(shortcut).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        // Empties the queue of started activities so that follow finds only what the album result
        // leads to.
        shadowOf(app).clearNextStartedActivities()
        // Delivers RESULT_OK with the generated file's Uri as its data, in the way an album reply
        // would.
        shadowOf(shortcut).receiveResult(album.intent, android.app.Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture("album.png"))))

        val crop = follow(CropActivity::class.java)
        // 120 is the width that picture drew.
        assertEquals(120, crop.bitmap.width)
        assertEquals("PDF", crop.getFeatureData().type)
        assertTrue(shortcut.isFinishing)
        snap(crop.window.decorView, "crop-from-shortcut")
    }

    @Test
    fun imageResultSharesItsPictureOnlyWhileTicked() {
        val image = picture("result.png")
        // The feature and the file path go to openImageResult, and the screen is built from the
        // next started intent.
        StatisticsReporter2.openImageResult(FeatureEntryData(featureName = "去水印", type = "IMAGE_WATERMARK", tabType = "home"), image.path)
        val screen = build<ImageResultActivity>(next())
        assertEquals(image.path, screen.imagePath)
        val shown = screen.findViewById<android.widget.ImageView>(R.id.iv_image)
        // the picture itself, not the error placeholder
        await("the picture") { shown.drawable is android.graphics.drawable.BitmapDrawable }
        snap(screen.window.decorView, "image-result")

        press(screen.findViewById(R.id.tv_save))
        // The share sheet is the most recently shown dialog, and the test searches its decor view.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.btn_wechat).visibility)
        val images = sheet.findViewById<RecyclerView>(R.id.rv_images)
        val box = images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check_box)
        snap(sheet, "share-sheet")

        // a finger on the ticked box unticks the picture, and saving then asks for one
        val at = IntArray(2).also { box.getLocationInWindow(it) }
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events use the same down and event times, metaState 0, and the centre of the
            // box in window coordinates.
            sheet.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at[0] + box.width / 2f, at[1] + box.height / 2f, 0))
        }
        // Lets posted work run before the count text is read.
        idle()
        assertEquals("已选择0张图片", sheet.findViewById<android.widget.TextView>(R.id.tv_selected_count).text.toString())
        press(sheet.findViewById(R.id.btn_save))
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast())
    }
}
