/*
 * Robolectric tests that run whole document scans through MainActivity as a VIP user, with an
 * index config the server serves. start builds the feature rows with feature, grants permissions,
 * launches, and only then marks the user VIP and stores the ticket. scan sets the camera's picture
 * to a drawn page, walks the home rows with fromHome, then goes through the camera, crop and
 * confirm screens to the result. picture waits until some visible ImageView holds a decoded
 * bitmap, and reopen switches to the document tab and taps the record. Gallery is registered as
 * the media provider for the picker tests and serves one file.
 */
package com.smart.scan.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util4.ClickGuard
import com.google.android.cameraview.CameraView
import com.lib.account.AccountStore
import com.smart.scan.HostSupport
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.build
import com.smart.scan.HostSupport.find
import com.smart.scan.HostSupport.idle
import com.smart.scan.HostSupport.launch
import com.smart.scan.HostSupport.page
import com.smart.scan.HostSupport.row
import com.smart.scan.HostSupport.tap
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.document.view.DocumentFragment
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.ui.activity.ImageResultActivity
import com.smart.scan.widget.HomeBottomView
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
import stubserver.AppServer
import java.io.File

/**
 * Document scans of a VIP user after the real start, each from its home row through the camera's
 * shutter (a page drawn here), the crop and the recognition to its result, which the document tab
 * lists and reopens; each screen goes to target/docs/<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScanJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set in start before any test runs, as is main.
     */
    private lateinit var server: AppServer
    private lateinit var main: MainActivity

    /**
     * Builds one feature JSON object. statisticsType is the lowercased type, and the link carries
     * key_type and key_statistics_type. sub is pasted raw just before the closing brace, so it
     * must start with a comma. For example, feature("身份证", "CERT_ID") gives statisticsType cert_id
     * and a link ending in camera?key_type=CERT_ID&key_statistics_type=cert_id.
     */
    private fun feature(title: String, type: String, path: String = "camera", sub: String = "") =
        """{"type":"$type","title":"$title","action":2,"available":true,"statisticsType":"${type.lowercase()}",
            "link":"app://{scan_2345}/ar/activity/$path?key_type=$type&key_statistics_type=${type.lowercase()}"$sub}"""

    @Before
    fun start() {
        server = HostSupport.standInServer()
        // There are five top rows. CERT and MORE carry subFeatures, and the 去水印 entry links to the
        // imagepick path instead of camera.
        server.putConfig("index", """{"features":[${feature("文件扫描", "FILE")},${feature("图片转PDF", "PDF")},
            ${feature("擦除手写", "HANDWRITE")},${feature("证件扫描", "CERT", sub = ""","subFeatures":[${feature("身份证", "CERT_ID")}]""")},
            ${feature("更多功能", "MORE", sub = ""","subFeatures":[${feature("发票核验", "INVOICE_VERIFY")},
            ${feature("去水印", "IMAGE_WATERMARK", "imagepick")}]""")}]}""")
        // Permissions are granted before launch so the flows below meet no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main = launch()
        // The server's user for this ticket is made VIP, and the same ticket is then stored under
        // the key "ticket".
        server.user("t-docs-vip").vipStatus = 1
        AccountStore.putString("ticket", "t-docs-vip")
    }

    /**
     * Takes the first started intent whose class name ends with name and builds it, so the short
     * class names used below are enough.
     */
    private fun started(name: String): Activity = build(HostSupport.started { it.component!!.className.endsWith(name) })

    private fun png(name: String, a: Activity) = HostSupport.png(a, "docs/$name")

    /** From the home row [path] (titles, a sub-feature screen between) through the shutter and the crop to [result]. */
    private fun scan(name: String, text: String, result: String, vararg path: String, top: Float = 100f): Activity {
        // The picture source is set before the home row is tapped, so the shutter later takes this
        // drawn page.
        CameraView.setPictureSource(page("$name.jpg", text, 80f, top))
        fromHome(name, *path)
        val camera = started("ScanCameraBaseActivity")
        png("$name-camera", camera)
        tap(camera.findViewById(R.id.iv_take_picture))
        val crop = started("CropActivity")
        png("$name-crop", crop)
        tap(crop.findViewById(R.id.fl_all))
        tap(crop.findViewById(R.id.fl_sure))
        val confirm = started("CropResultActivity")
        tap(confirm.findViewById(R.id.tv_sure))
        return started(result)
    }

    /** Taps the home row path[0], then on the sub-feature screen it opens, the row path[1]. */
    private fun fromHome(name: String, vararg path: String) {
        // The cast assumes the first tab holds the HomeFragment, and it throws if that order
        // changes.
        val home = main.tabList[0].fragment as HomeFragment
        // Rows appear only after the config has loaded, so the tap waits for the title to be
        // found.
        await("home row ${path[0]}") { find(home.recyclerView, path[0]) != null }
        tap(row(home.recyclerView, path[0]))
        // With a single title, the home row opens the camera directly and there is no sub-feature
        // screen.
        if (path.size == 1) return
        val rows = started("SubFeaturesActivity")
        png("$name-rows", rows)
        tap(row(rows.window.decorView, path[1]))
    }

    /**
     * A depth-first search over the tree. It is true when any shown ImageView holds a
     * BitmapDrawable, so other drawables, such as a placeholder, don't count. Views that are
     * neither images nor groups count as false.
     */
    private fun decoded(root: View): Boolean = when (root) {
        is ImageView -> root.isShown && root.drawable is BitmapDrawable
        is ViewGroup -> (0 until root.childCount).any { decoded(root.getChildAt(it)) }
        else -> false
    }

    /** [a] shows a decoded picture, not the error placeholder. */
    private fun picture(a: Activity, name: String) {
        await("the picture of $name") { decoded(a.window.decorView) }
        png(name, a)
    }

    /** The document tab lists the record titled [title]; a tap reopens it as [result]. */
    private fun reopen(group: String, result: String, thumbnail: Boolean = true): Activity {
        // The second bottom item is the document tab, and idle(500) lets the switch settle before
        // the fragment is read.
        main.findViewById<HomeBottomView>(R.id.tab_layout).clickItem(1)
        idle(500)
        val tab = main.tabList[1].fragment as DocumentFragment
        // The failure message lists the folder names shown at that moment, so a timeout shows what
        // was there instead.
        await("folder $group in ${tab.groupAdapter.data.map { it.name }}") { find(tab.binding.rvGroup, group) != null }
        tap(row(tab.binding.rvGroup, group))
        // The folder must hold exactly one record.
        await("its record") { tab.binding.rvDocument.adapter!!.itemCount == 1 }
        val rv = tab.binding.rvDocument
        // The list is measured and laid out by hand at 720×1280 px, which is 360dp×640dp at
        // xhdpi's factor of 2. This makes sure a view holder exists for position 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1280)
        val item = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // The PDF flow passes thumbnail = false, so no decoded image is waited for there.
        if (thumbnail) await("the thumbnail") { decoded(item) }
        png("$group-documents", main)
        tap(item.findViewById(R.id.ll_des))
        return started(result)
    }

    @Test
    fun fileScanShowsThePageAndReopensFromTheDocumentTab() {
        picture(scan("file", "合同第一页\nHello", "FileResultActivity", "文件扫描"), "file")
        picture(reopen("文件扫描", "FileResultActivity"), "file-again")
    }

    @Test
    fun certScanInTheIdCardFrame() {
        // The page is drawn lower, with top at 500, and is reached through 证件扫描 and then its
        // sub-row 身份证.
        picture(scan("cert", "姓名 张三", "FileResultActivity", "证件扫描", "身份证", top = 500f), "cert")
        picture(reopen("证件扫描", "FileResultActivity"), "cert-again")
    }

    @Test
    fun pictureToPdf() {
        val result = scan("pdf", "第一页", "FileResultActivity", "图片转PDF")
        png("pdf", result)
        // The result names its output file with a .pdf suffix.
        assertTrue(result.findViewById<TextView>(R.id.tv_file_name).text.endsWith(".pdf"))
        reopen("图片转PDF", "FileResultActivity", thumbnail = false)
    }

    @Test
    fun handwriteErase() {
        picture(scan("handwrite", "手写的字", "FileResultActivity", "擦除手写"), "handwrite")
        picture(reopen("擦除手写", "FileResultActivity"), "handwrite-again")
    }

    @Test
    fun invoiceVerify() {
        // The page carries both invoice lines, and the result is reached through 更多功能 and then
        // 发票核验.
        val result = scan("invoice", "发票号码: 123\n发票代码: 456", "InvoiceVerifyResultActivity", "更多功能", "发票核验", top = 420f)
        picture(result, "invoice")
        // the stand-in read both fields off the page
        assertEquals("发票查验一致", result.findViewById<TextView>(R.id.tv_verify_title).text.toString())
        picture(reopen("更多功能", "InvoiceVerifyResultActivity"), "invoice-again")
    }

    @Test
    fun invoiceFromAPdfPickedInTheFileList() {
        // Gallery.picture must be set before the provider is set up and queried. This file is a
        // small PDF written as text, whose page stream holds the two invoice lines.
        Gallery.picture = File(app.cacheDir, "invoice.pdf").apply { writeText("%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 600 800] >> endobj\n" +
            "2 0 obj << /Length 36 >>\nstream\n发票号码: 123\n发票代码: 456\nendstream\nendobj\n%%EOF\n") }
        // "media" is the MediaStore authority, so the app's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        fromHome("invoice-pdf", "更多功能", "发票核验")
        val camera = started("ScanCameraBaseActivity")
        tap(camera.findViewById(R.id.tv_to_files))
        val list = started("FileListActivity")
        val files = list.findViewById<RecyclerView>(R.id.file_recycler)
        // Gallery returns one row, so the list shows exactly one file.
        await("the files") { files.childCount == 1 }
        png("invoice-files", list)
        tap(files.getChildAt(0))
        // The list's setResult is not delivered to the camera here, so its result code and intent
        // are handed to the camera by hand. The original request intent is list.intent.
        shadowOf(camera).receiveResult(list.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        val preview = started("FilePreviewActivity")
        png("invoice-pdf", preview)
        tap(preview.findViewById(R.id.tv_sure))
        val result = started("InvoiceVerifyResultActivity")
        val verdict = result.findViewById<TextView>(R.id.tv_verify_title)
        // The verdict text fills in after the result screen opens, so the test waits for it before
        // reading it.
        await("the verdict") { verdict.text.isNotEmpty() }
        png("invoice-pdf-result", result)
        assertEquals("发票查验一致", verdict.text.toString())
    }

    @Test
    fun watermarkBrushOpensTheBrushedPictureAsItsResult() {
        // The gallery file is a drawn page whose text sits at top 420, which is the area the pixel
        // check at the end looks at.
        Gallery.picture = page("gallery.jpg", "水印", 80f, 420f)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        fromHome("watermark", "更多功能", "去水印")
        val pick = started("ImagePickActivity")
        val grid = pick.findViewById<RecyclerView>(R.id.rv_images)
        // Waits both for the first cell to exist and for a decoded thumbnail somewhere in the
        // grid.
        await("the gallery") { grid.findViewHolderForAdapterPosition(0) != null && decoded(grid) }
        png("watermark-pick", pick)
        // the picture opens large, is ticked there and imported
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_image))
        // The large preview is the fragment tagged "ImagePreview" on the pick screen.
        val preview = (pick as FragmentActivity).supportFragmentManager.findFragmentByTag("ImagePreview")!!.requireView()
        await("the picture in the preview") { decoded(preview.findViewById(R.id.vp_images)) }
        png("watermark-preview", pick)
        tap(preview.findViewById(R.id.tv_top_select))
        tap(preview.findViewById(R.id.tv_import))
        val brush = started("ClearBrushActivity")
        picture(brush, "watermark-brush")
        val image = brush.findViewById<View>(R.id.iv_image)
        val at = IntArray(2).also { image.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // Sets ClickGuard's static lastClickTime to 0 through reflection before the stroke.
        // setLong(null, …) works only because the field is static.
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // Three events at times t, t+50 and t+100, with x at 20%, 40% and 60% of the image width
        // and y at its vertical centre.
        for ((i, action) in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            brush.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action,
                at[0] + image.width * (0.2f + i * 0.2f), at[1] + image.height / 2f, 0))
        }
        // iv_previous becoming enabled is the sign the test uses that a stroke has been applied.
        await("the brushed picture") { brush.findViewById<View>(R.id.iv_previous).isEnabled }
        picture(brush, "watermark-brushed")
        tap(brush.findViewById(R.id.tv_top_save))
        val result = started("ImageResultActivity") as ImageResultActivity
        picture(result, "watermark-result")
        // The result is a new file, not the gallery picture itself.
        assertTrue(result.imagePath != Gallery.picture.path)
        // only the stroke is brushed: the ink left of where it began stays
        val out = BitmapFactory.decodeFile(result.imagePath)
        // Scans x 80–114 and y 370–429 for any pixel whose red channel is below 0x80 (128), that
        // is, a dark pixel that is still there.
        assertTrue((80 until 115).any { x -> (370 until 430).any { y -> Color.red(out.getPixel(x, y)) < 0x80 } })
    }

    /** The device's media store: one file, a picture or a PDF. */
    class Gallery : ContentProvider() {
        /**
         * This must be assigned before the provider is queried or opened, or reading it throws
         * UninitializedPropertyAccessException.
         */
        companion object { lateinit var picture: File }
        override fun onCreate() = true
        /**
         * The Bundle form returns an empty cursor for any offset above 0 and otherwise the single
         * row. Offset 0 (or none) gives the file, and an offset of 20 gives nothing, so a paging
         * loader sees the file exactly once.
         */
        override fun query(uri: Uri, projection: Array<String>?, args: android.os.Bundle?, cancel: android.os.CancellationSignal?) =
            if ((args?.getInt(android.content.ContentResolver.QUERY_ARG_OFFSET) ?: 0) > 0) MatrixCursor(projection)
            else query(uri, projection, null, null, null)
        /**
         * Each requested column is mapped in order, and any column not listed gets 1. A null
         * projection throws at the !!.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(projection!!.map {
                    when (it) {
                        MediaStore.Images.Media.DATA -> picture.path
                        // The MIME type is chosen only by the file's name: a .pdf suffix gives
                        // application/pdf, and anything else gives image/jpeg.
                        MediaStore.Images.Media.MIME_TYPE -> if (picture.name.endsWith(".pdf")) "application/pdf" else "image/jpeg"
                        MediaStore.Images.Media.DISPLAY_NAME -> picture.name
                        MediaStore.Images.Media.SIZE -> picture.length()
                        // Width and height are always reported as 600×800, whatever the file
                        // holds.
                        MediaStore.Images.Media.WIDTH -> 600
                        MediaStore.Images.Media.HEIGHT -> 800
                        else -> 1
                    }
                })
            }
        /**
         * Every Uri opens the same file read-only, and the mode argument is ignored.
         */
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
