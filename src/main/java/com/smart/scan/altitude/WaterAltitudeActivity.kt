/*
 * Shows a camera preview with latitude, longitude and altitude strings from the launching intent.
 * On capture, it passes the saved picture path and those strings to WaterAltitudeResultActivity,
 * then closes. onCreate sets up the status bar and content view, sizes the preview and bottom bar,
 * binds clicks, and finally copies the intent extras into fields and labels. The three strings are
 * kept in fields so that capturePhoto can forward them later. The companion's launch packs them
 * under the same keys readIntentExtras reads.
 */
package com.smart.scan.altitude

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.ClickGuard
import app.util4.ScreenUtils
import app.util4.StatusBarHelper
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.isActivityAlive
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.glrecorder.CameraGlView
import com.smart.scan.R
import app.dialog2.LoadingDialog

class WaterAltitudeActivity : ImmersiveActivity(), View.OnClickListener {

    private val ivCapture: Lazy<View> = lazyActivityViewById(R.id.iv_capture)
    private val flCameraContainer: Lazy<View> = lazyActivityViewById(R.id.fl_camera_container)

    private val clBottomTool by lazyActivityViewById<View>(R.id.cl_bottom_tool)
    private val clCenter by lazyActivityViewById<View>(R.id.cl_center)

    private val tvAltitude by lazyActivityViewById<View>(R.id.tv_altitude)
    private val tvLat by lazyActivityViewById<View>(R.id.tv_lat)
    private val tvLng by lazyActivityViewById<View>(R.id.tv_lng)

    private var lat: String = ""
    private var lng: String = ""
    private var altitude: String = ""

    /**
     * These getters cast the lazily found views on every access, so a layout view of a different
     * type throws ClassCastException at first use.
     */
    private val bottomLayout: ConstraintLayout get() = clBottomTool as ConstraintLayout
    private val altitudeView: TextView get() = tvAltitude as TextView
    private val captureButton: ImageView get() = ivCapture.value as ImageView
    private val lngView: TextView get() = tvLng as TextView
    private val centerLayout: ConstraintLayout get() = clCenter as ConstraintLayout
    private val latView: TextView get() = tvLat as TextView
    private val cameraContainer: FrameLayout get() = flCameraContainer.value as FrameLayout

    private var cameraGlView: CameraGlView? = null

    private fun setupCameraLayout() {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val titleHeight = ScreenUtils.dpToPx(72)
        var bottomToolHeight = ScreenUtils.dpToPx(87)

        // Prefer a 16:9 preview; fall back to 4:3 when the screen is too short.
        // The bottom bar takes whatever height is left over.
        var previewHeight = (screenWidth * (16.0 / 9.0)).toInt()
        // Example at density 3 with width 1080: title is 216, bottom is 261 and a 16:9 preview is
        // 1920. A height of 2400 exceeds 2397, so the bottom bar becomes 264. A height of 2340
        // falls back to a 1440 preview with a 684 bottom bar.
        if (screenHeight > previewHeight + titleHeight + bottomToolHeight) {
            bottomToolHeight = screenHeight - previewHeight - titleHeight
        } else {
            previewHeight = (screenWidth * (4.0 / 3.0)).toInt()
            // If even the 4:3 preview does not leave room, the bottom bar keeps its 87dp minimum.
            if (screenHeight > previewHeight + titleHeight + bottomToolHeight) {
                bottomToolHeight = screenHeight - previewHeight - titleHeight
            }
        }

        // The center overlay gets the preview's height so that it covers the same area as the
        // camera container.
        cameraContainer.layoutParams.height = previewHeight
        bottomLayout.layoutParams.height = bottomToolHeight
        centerLayout.layoutParams.height = previewHeight

        val glView = CameraGlView(this)
        this.cameraGlView = glView
        // Clearing first leaves the container with a single GL view, and index 0 places it beneath
        // any children added later.
        cameraContainer.removeAllViews()
        cameraContainer.addView(glView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
    }

    private fun capturePhoto() {
        // The dialog is shown only while the activity is alive. The callback dismisses it whether
        // or not a path came back.
        val loadingDialog = if (isActivityAlive(this)) LoadingDialog.show(this) else null
        cameraGlView?.capturePicture(null, 0f, 0f) { path ->
            loadingDialog?.dismissDialog()
            // If the path is null or empty, the user stays on this screen with no navigation. On
            // success, finish() keeps back navigation from returning to the camera.
            if (!TextUtils.isEmpty(path)) {
                WaterAltitudeResultActivity.start(
                    this@WaterAltitudeActivity,
                    path,
                    lat,
                    lng,
                    altitude
                )
                finish()
            }
        }
    }

    private fun readIntentExtras() {
        // Missing extras become empty strings, so the fields are never null and the labels show
        // blank. This must run after setContentView because it writes to views.
        val intent = intent ?: return
        lat = intent.getStringExtra(EXTRA_LAT).orEmpty()
        lng = intent.getStringExtra(EXTRA_LNG).orEmpty()
        altitude = intent.getStringExtra(EXTRA_ALTITUDE).orEmpty()
        altitudeView.text = altitude
        latView.text = lat
        lngView.text = lng
    }

    private fun bindClickListeners() {
        captureButton.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_to_switch_camera).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or a tap that ClickGuard reports as too fast is ignored.
        if (v == null || ClickGuard.isFastClick()) return
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_capture -> capturePhoto()
            R.id.iv_to_switch_camera -> cameraGlView?.switchCamera()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the value is in place while the base class's
        // onCreate runs.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_water_altitude)

        StatusBarHelper.adjustTitleBar(findViewById(R.id.layout_title))
        // These calls depend on setContentView having run, because each one looks up views in
        // activity_water_altitude.
        setupCameraLayout()
        bindClickListeners()
        readIntentExtras()
    }

    companion object {
        const val EXTRA_LAT = "key_lat_str"
        const val EXTRA_LNG = "key_lng_str"
        const val EXTRA_ALTITUDE = "key_altitude_str"

        @JvmStatic
        fun launch(act: Activity, latStr: String, lngStr: String, altitudeStr: String) {
            val intent = Intent(act, WaterAltitudeActivity::class.java)
            intent.putExtra(EXTRA_LAT, latStr)
            intent.putExtra(EXTRA_LNG, lngStr)
            intent.putExtra(EXTRA_ALTITUDE, altitudeStr)
            act.startActivity(intent)
        }
    }
}
