package com.smart.scan.tools

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.location.LocationManager
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.SystemClock
import android.os.Vibrator
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.FileProvider
import com.google.android.cameraview.CameraView
import com.lib.bizcommon.storage.ScanStorage
import com.lib.glrecorder.VideoRecorder
import com.smart.area.AreaDialog
import com.smart.area.AreaView
import com.smart.scan.HostSupport
import com.smart.scan.HostSupport.await
import com.smart.scan.HostSupport.build
import com.smart.scan.HostSupport.draw
import com.smart.scan.HostSupport.find
import com.smart.scan.HostSupport.idle
import com.smart.scan.HostSupport.png
import com.smart.scan.HostSupport.press
import com.smart.scan.HostSupport.row
import com.smart.scan.HostSupport.started
import com.smart.scan.HostSupport.tap
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homepage.home.ui.fragment.HomeFragment
import com.smart.scan.tools.view.RulerToolView
import com.smart.scan.utils.GPSLocation
import com.zendevan.AccountJobs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubserver.ArPluginHandlers
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The measuring tools, audio translation, the video and the AR measure prompt, each started from
 * its row of the bundled home config on the home tab after the real start (launcher, consent,
 * MainActivity), fed with sensor values, touches, a recording or a photographed picture made
 * here; the paid ones sign in at the app's gate. Each screen goes to target/tools/<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountJobs.App::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private val plugin = ByteArray(2048) { it.toByte() }
    private lateinit var baseUrl: String

    @Before
    fun start() {
        baseUrl = HostSupport.standInServer().baseUrl()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        // the AR plug-in on the stand-in server, which the home config it answers names
        ArPluginHandlers.publish("1.0", plugin)
        main = HostSupport.launch()
    }

    /** FileProvider keeps the folders of the first app it served for the whole process; the next test's app has its own. */
    @After
    fun end() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Waits as [await] does, leaving the check to the assertions after it. */
    private fun settle(done: () -> Boolean) {
        runCatching { await("", done) }
    }

    private fun startedOf(name: String): Intent = started { it.component?.className?.endsWith(name) == true }

    /** Taps the home row titled [title] and opens the screen it starts, which must be [name]. */
    private fun <T : Activity> fromHome(title: String, name: String): T {
        val home = main.tabList[0].fragment as HomeFragment
        await("home row $title") { find(home.recyclerView, title) != null || home.recyclerView.scrollBy(0, 400) == Unit && false }
        var row = find(home.recyclerView, title)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        press(row!!)
        return build(startedOf(name))
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun rulerReadsA50MillimetreDrag() {
        val ruler = fromHome<Activity>("尺子", "RulerToolActivity")
        val view = ruler.findViewById<RulerToolView>(R.id.rtv_ruler)
        // the ruler draws on a TextureView surface, which this host has none of: its frames go to a bitmap
        val frame = { c: Canvas -> c.drawRGB(255, 255, 255); view.drawScale(c); view.drawIndicator(c) }
        frame(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, ruler.resources.displayMetrics)
        val start = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, ruler.resources.displayMetrics)
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to start, MotionEvent.ACTION_MOVE to start + 50.5f * mm,
                MotionEvent.ACTION_UP to start + 50.5f * mm)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        }
        assertEquals("5cm", text(ruler, R.id.tv_ruler_cm))
        assertEquals("0mm", text(ruler, R.id.tv_ruler_mm))
        val shot = draw(ruler.window.decorView)
        Canvas(shot).let { c -> c.translate(view.left.toFloat(), view.top.toFloat()); frame(c) }
        png(shot, "tools/ruler")
    }

    @Test
    fun vibrationRunsUntilTappedAgain() {
        val act = fromHome<Activity>("震动除尘", "VibrationDedustActivity")
        val button = act.findViewById<TextView>(R.id.tv_start)
        tap(button)
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertTrue(vibrator.isVibrating)
        assertArrayEquals(longArrayOf(100, 15000, 100, 15000), vibrator.pattern)
        assertEquals(act.getString(R.string.click_to_stop), button.text.toString())
        png(act, "tools/vibration")
        tap(button)
        assertTrue(vibrator.isCancelled)
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun noiseMeterShowsTheMicrophoneLevel() {
        Microphone.level = 3163
        val act = fromHome<Activity>("噪音计算", "NoiseCalcActivity")
        await("reading") { text(act, R.id.tv_db) == "70分贝" }
        assertEquals("环境正常", text(act, R.id.tv_db_desc))
        png(act, "tools/noise")
    }

    @Test
    fun relationCalculatorNamesTheChain() {
        val act = fromHome<Activity>("亲戚关系计算", "RelationToolActivity")
        tap(act.findViewById(R.id.tv_relation_f))
        tap(act.findViewById(R.id.tv_relation_m))
        assertEquals("我的爸爸的妈妈", text(act, R.id.tv_relation_chain))
        assertEquals("奶奶", text(act, R.id.tv_relation_result))
        png(act, "tools/relation")
    }

    /** A GPS fix, as each context's location service sees it on this host. */
    private fun fix(context: Context = app) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9087; longitude = 116.3975; altitude = 43.5; speed = 1.5f })
    }

    @Test
    fun altitudeShowsAndSavesTheFixAndHandsItToTheWatermarkCamera() {
        fix()
        val act = fromHome<Activity>("海拔测量", "AltitudeActivity")
        fix(act)
        tap(act.findViewById(R.id.tv_measure_again))
        settle { text(act, R.id.tv_latitude) == "39°54'31\"" }
        assertEquals("39°54'31\"", text(act, R.id.tv_latitude))
        assertEquals("43.5米", text(act, R.id.tv_altitude))
        png(act, "tools/altitude")

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(act.findViewById(R.id.tv_save))
        val loading = ShadowDialog.getLatestDialog()
        await("saved") { !loading.isShowing }
        assertEquals("已保存本地相册！", ShadowToast.getTextOfLatestToast())
        val card = act.findViewById<View>(R.id.ctl_altitude_des)
        val saved = BitmapFactory.decodeFile(File(ScanStorage.getPicturesDir()).listFiles()!!.single { it.name.startsWith("altitude_") }.path)
        assertEquals(card.width to card.height, saved.width to saved.height)
        png(ImageView(act).apply { setImageBitmap(saved); layout(0, 0, saved.width, saved.height) }, "tools/altitude-saved")

        tap(act.findViewById(R.id.iv_to_camera))
        val camera = build<Activity>(startedOf("WaterAltitudeActivity"))
        assertEquals("北纬 39°54'31\"", text(camera, R.id.tv_lat))
        png(camera, "tools/altitude-camera")

        // leaving the screen lets go of the app-wide locator: no callback into it, no GPS fixes asked for
        tap(act.findViewById(R.id.iv_back))
        Instrumentation().run { callActivityOnPause(act); callActivityOnStop(act); callActivityOnDestroy(act) }
        assertNull(GPSLocation.instance.callback)
        assertTrue(shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdateListeners.isEmpty())
    }

    @Test
    fun cameraRecordingAtDoubleSpeedStampsSoundAsItStampsFrames() {
        // no screen starts a recording, so the recorder is driven as its encoders do: one second after the
        // muxer starts, a sound buffer at speed 2 is stamped half a second, as a frame is
        val rec = VideoRecorder(app, 720, 1280, null).apply { timeScale = 2f; waitingKeyFrame = false }
        rec.muxer = MediaMuxer(File(app.cacheDir, "speed.mp4").path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        rec.videoTrackIndex = rec.muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280))
        val aac = rec.AacCallback()
        aac.initSuccess(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val info = MediaCodec.BufferInfo().apply { set(0, 4, 0, 0) }
        aac.offerAac(ByteBuffer.allocate(4), info)
        assertEquals(500_000L, info.presentationTimeUs)
    }

    /**
     * [gate] (a paid action) meets the sign-in gate: the login page, its SMS code page, then the VIP
     * page, left once the stand-in made the account VIP (billing answers unpaid); [gate] is then
     * tapped again.
     */
    private fun signInAt(gate: View) {
        tap(gate)
        HostSupport.signInAtTheGate("13800138015", "tools")
        tap(gate)
    }

    @Test
    fun plotMapMeasuresThePointsSetByDraggingTheMap() {
        fix()
        val act = fromHome<Activity>("测亩仪", "PlotMeasureActivity")
        val map = act.findViewById<ViewGroup>(R.id.fl_map_container).getChildAt(0)
        fun drag(dx: Float, dy: Float) {
            val t = SystemClock.uptimeMillis()
            val x = map.width / 2f
            val y = map.height / 2f
            for ((action, p) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)) {
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x + p * dx, y + p * dy, 0))
            }
        }
        val add = act.findViewById<View>(R.id.tv_add)
        // each point waits for the feature check; at 0.5 m a pixel: 100 m east, then 100 m south
        signInAt(add)
        await("first point") { act.findViewById<View>(R.id.tv_revoke).isEnabled }
        drag(-200f, 0f)
        tap(add)
        await("second point") { act.findViewById<View>(R.id.tv_save).isEnabled }
        drag(0f, -200f)
        tap(add)
        settle { text(act, R.id.tv_area_m) == "5000.00 平方米" }
        assertEquals("5000.00 平方米", text(act, R.id.tv_area_m))
        assertEquals("341.42 米", text(act, R.id.tv_perimeter))
        assertEquals("7.50", text(act, R.id.tv_area_mu))
        png(act, "tools/plot")

        // the shared picture stacks the mu panel, the result panel and then the map
        tap(act.findViewById(R.id.tv_save))
        await("the share sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_images) != null }
        val images = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_images)
        val shared = BitmapFactory.decodeFile((images.adapter as com.smart.scan.share.ui.ShareImageAdapter).getSelectedItems().single())
        val panels = act.findViewById<View>(R.id.vg_result_mu).height + act.findViewById<View>(R.id.vg_result).height
        assertFalse("the map starts right below the panels", Color.WHITE == shared.getPixel(1, panels) or 0x0F0F0F)
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun audioTranslationRecognizesAndTranslatesTheRecording() {
        Microphone.speech = "今天天气很好"
        val act = fromHome<Activity>("录音翻译", "AudioTransActivity")
        val record = act.findViewById<View>(R.id.vg_record)
        tap(record)
        val recognize = act.findViewById<View>(R.id.tv_recognize)
        // a second tap pauses; on this host the record timer may already have ended the recording
        if (recognize.visibility != View.VISIBLE) tap(record)
        assertEquals(View.VISIBLE, recognize.visibility)
        tap(recognize)
        settle { text(act, R.id.tv_source_text) == "今天天气很好" }
        assertEquals("今天天气很好", text(act, R.id.tv_source_text))
        tap(act.findViewById(R.id.tv_translate))
        settle { text(act, R.id.tv_target_text) == "[en] 今天天气很好" }
        assertEquals("[en] 今天天气很好", text(act, R.id.tv_target_text))
        png(act, "tools/audio")
    }

    @Test
    fun videoPlaysTheRowsVideoAndPausesOnTap() {
        val act = fromHome<Activity>("使用教程", "VideoActivity")
        png(main, "tools/home-last-rows")
        val video = act.findViewById<ViewGroup>(R.id.video_container).getChildAt(0) as VideoView
        assertEquals(baseUrl + "/video/tutorial.mp4", shadowOf(video).videoURIString)
        // the decoder (a device) reports the video ready
        shadowOf(video).setDuration(83_000)
        shadowOf(video).onPreparedListener.onPrepared(null)
        await("length shown") { text(act, R.id.total_time_text) == "01:23" }
        val play = act.findViewById<View>(R.id.play_button)
        assertTrue(play.isSelected)
        png(act, "tools/video")
        tap(play)
        assertFalse(play.isSelected)
        assertFalse(video.isPlaying)
    }

    /** A photo (JPEG, upright) all white but for [n] dark discs in a row across its middle. */
    private fun discs(n: Int): File {
        val bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.rgb(60, 50, 40) }
        for (i in 0 until n) Canvas(bitmap).drawCircle(60f + i * 100f, 480f, 35f, paint)
        return File(app.cacheDir, "rods.jpg").apply { FileOutputStream(this).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    @Test
    fun countingCountsTheRodsOfAPicture() {
        val result = capture("扫描计数", discs(7), "CountResultActivity")
        assertEquals("7", text(result, R.id.tv_count))
        png(result, "tools/count")
    }

    @Test
    fun countingKeepsTheCountWhenTheScreenTurns() {
        val result = capture("扫描计数", discs(7), "CountResultActivity")
        // turning the phone makes the result screen anew
        val turned = Robolectric.buildActivity(result.javaClass, result.intent).setup().recreate().get()
        assertEquals("7", text(turned, R.id.tv_count))
    }

    /** From the home row through the camera's shutter, the crop and the sign-in gate to the recognition of [picture]. */
    private fun capture(title: String, picture: File, result: String): Activity {
        // the picture the camera (a device) takes
        CameraView.setPictureSource(picture)
        val camera = fromHome<Activity>(title, "ScanCameraBaseActivity")
        tap(camera.findViewById(R.id.iv_take_picture))
        val crop = build<Activity>(startedOf("CropActivity"))
        tap(crop.findViewById(R.id.fl_all))
        tap(crop.findViewById(R.id.fl_sure))
        val confirm = build<Activity>(startedOf("CropResultActivity"))
        signInAt(confirm.findViewById(R.id.tv_sure))
        return build(startedOf(result))
    }

    @Test
    fun areaMeasuresAShapeMarkedByTouchFromOneSidesLengthAndSavesThePicture() {
        val calc = capture("面积测量", discs(0), "AreaCalcActivity")
        val area = calc.findViewById<ImageView>(R.id.iv_area)
        await("picture") { area.drawable != null }
        png(calc, "tools/area")

        // a right triangle of 400 by 300 px on the screen, closed on its first corner after one
        // stray corner is undone; its top side is 4 cm
        val view = calc.findViewById<AreaView>(R.id.iv_area)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        fun touch(x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                calc.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + view.drawY + y, 0))
            }
            idle(100)
        }
        for ((x, y) in listOf(100f to 100f, 500f to 100f, 300f to 300f)) touch(x, y)
        tap(row(calc.window.decorView, "撤销"))
        for ((x, y) in listOf(500f to 400f, 100f to 100f, 300f to 100f)) touch(x, y)
        val dialog = ShadowDialog.getLatestDialog()
        png(dialog.window!!.decorView, "tools/area-side")
        dialog.findViewById<TextView>(R.id.et_input_width).text = "4"
        tap(dialog.findViewById(R.id.tv_positive_button))
        assertEquals("面积为：6.00cm²", text(calc, R.id.tv_tips))
        png(calc, "tools/area-result")

        // the saved picture is the drawn one, white to its last row and column
        tap(calc.findViewById(R.id.result_button))
        val result = build<Activity>(startedOf("AreaResultActivity"))
        val saved = BitmapFactory.decodeFile(result.intent.getParcelableExtra<ScanResultBean>(AreaResultActivity.KEY_RESULT_BEAN)!!.resFilePath)
        assertEquals(view.drawWidth, saved.width)
        assertEquals(Color.WHITE, saved.getPixel(saved.width - 1, saved.height - 1) or 0x0F0F0F)
        await("the saved picture shown") { result.findViewById<ImageView>(R.id.iv_area_result).drawable is BitmapDrawable }
        png(result, "tools/area-saved")
    }

    @Test
    fun areaPictureOfAnImageDrawnLargerIsTheImageAsDrawn() {
        // a 100 by 75 picture fills the width of a 720 by 600 view: the saved picture is it as drawn, without a band
        val view = drawnAreaView(Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)))
        val saved = view.bitmap
        assertEquals(720 to 540, saved.width to saved.height)
        assertEquals(Color.WHITE, saved.getPixel(719, 539))
    }

    @Test
    fun areaShapeReopenedByUndoAndClosedOnFewerCornersAsksForTheSideAgain() {
        // a measured 400 by 300 px rectangle; undo reopens it, undo drops a corner, a tap on the first corner closes the triangle
        val canvas = Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888))
        val view = drawnAreaView(canvas)
        fun touch(x: Float, y: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        for ((x, y) in listOf(100f to 100f, 500f to 100f, 500f to 400f, 100f to 400f, 100f to 100f, 300f to 100f)) touch(x, y)
        view.applyEdgeLength(4f, "cm")
        assertTrue(view.validate())
        view.undo()
        view.undo()
        touch(100f, 100f)
        view.draw(canvas)
        assertFalse(view.validate())
    }

    /** An area view laid out at 720 by 600 with a 100 by 75 white picture, drawn once on the canvas. */
    private fun drawnAreaView(canvas: Canvas) = AreaView(main).apply {
        setImageBitmap(Bitmap.createBitmap(100, 75, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 600)
        draw(canvas)
    }

    @Test
    fun areaSideOfALoneDecimalPointIsRefusedWithTheDialogLeftOpen() {
        val dialog = AreaDialog(main).apply { show() }
        idle()
        dialog.findViewById<TextView>(R.id.et_input_width).text = "."
        tap(dialog.findViewById(R.id.tv_positive_button))
        assertTrue(dialog.isShowing)
    }

    @Test
    fun englishWritingSendsTheSubjectWithTheEnglishOptions() {
        val act = fromHome<Activity>("英语写作", "AiWritingActivity")
        val value = { row: Int -> act.findViewById<View>(row).findViewById<TextView>(com.lib.aitutor.R.id.tv_configure_value).text.toString() }
        await("the English options") { value(com.lib.aitutor.R.id.inc_configure_word_count) == "80 words" }
        assertEquals("三年级", value(com.lib.aitutor.R.id.inc_configure_age_group))
        assertFalse(act.findViewById<View>(com.lib.aitutor.R.id.inc_configure_writing_type).isShown)
        act.findViewById<EditText>(com.lib.aitutor.R.id.et_input).setText("My School")
        png(act, "tools/english-writing")
        signInAt(act.findViewById(com.lib.aitutor.R.id.tv_action))
        val result = startedOf("AiWritingResultActivity")
        assertEquals("My School", result.getStringExtra("subject"))
        assertTrue(result.getStringExtra("configures")!!.contains("grade3"))
    }

    @Test
    fun arMeasureOnAHostWithoutArPromptsForThePluginAndInstallsItsDownload() = installsThePromptsPlugin("arcore.apk")

    @Test
    fun arMeasureOnAHuaweiDeviceDownloadsAndInstallsTheHuaweiPlugin() {
        ShadowBuild.setManufacturer("HUAWEI")
        installsThePromptsPlugin("arengine.apk")
    }

    /** 拍照测距 opens the plug-in prompt; its 下载插件 downloads the plug-in the home config names as [file] and installs it. */
    private fun installsThePromptsPlugin(file: String) {
        val prompt = fromHome<Activity>("拍照测距", "ArMeasurePromptDialog")
        png(prompt, "tools/ar-prompt-${file.substringBefore('.')}")
        tap(prompt.findViewById(R.id.tv_download_arcore))
        var install: Intent? = null
        await("install") {
            install = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("content://com.smart.scan.fileprovider/files/plugins/$file", install!!.data.toString())
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(plugin, File(app.filesDir, "plugins/$file").readBytes())
    }
}

/** The microphone: MediaRecorder's peak amplitude is a set level; a stopped recording holds [speech] as text. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    protected fun getMaxAmplitude(): Int = level

    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeText(speech)
    }

    companion object {
        @Volatile
        var level = 0

        @Volatile
        var speech = ""
    }
}
