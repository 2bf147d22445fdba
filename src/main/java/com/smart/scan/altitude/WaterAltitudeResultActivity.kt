/*
 * Shows a captured picture together with latitude, longitude and altitude strings passed in
 * through an Intent, and lets the user save the composed view to the gallery, retake the shot, or
 * go back. start packs the strings into extras. onCreate sizes the layout, wires the clicks, then
 * reads the extras into the text views and loads the picture with Glide. Saving draws the center
 * layout into a bitmap, stores it with ScanStorage, and then moves the stored path into the
 * gallery; every outcome shows a toast and dismisses the loading dialog.
 */
package com.smart.scan.altitude

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import app.dialog2.LoadingDialog
import app.imageload.GlideImageLoader
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.ScreenUtils
import app.util4.StatusBarHelper

import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.isActivityAlive
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WaterAltitudeResultActivity : ImmersiveActivity(), View.OnClickListener {

    companion object {
        const val ALTITUDE_KEY = "key_altitude_str"
        const val LAT_KEY = "key_lat_str"
        const val LNG_KEY = "key_lng_str"
        const val PIC_PATH_KEY = "key_pic_path"
        /**
         * Kept in the companion, so this one slot is shared by every instance and outlives each
         * activity until something sets it to null; only getBitmap and setBitmap touch it.
         */
        private var cachedBitmap: Bitmap? = null

        /**
         * loadIntentData reads these extras back with the same keys and turns any missing value
         * into an empty string.
         */
        @JvmStatic
        fun start(
            act: Activity, filePath: String,
            latStr: String, lngStr: String, altitudeStr: String
        ) {
            val intent = Intent(act, WaterAltitudeResultActivity::class.java)
            intent.putExtra(LAT_KEY, latStr)
            intent.putExtra(LNG_KEY, lngStr)
            intent.putExtra(ALTITUDE_KEY, altitudeStr)
            intent.putExtra(PIC_PATH_KEY, filePath)
            act.startActivity(intent)
        }

        fun getBitmap(): Bitmap? = cachedBitmap

        fun setBitmap(bitmap: Bitmap?) {
            cachedBitmap = bitmap
        }
    }

    /**
     * Each view is resolved lazily on first access, so it must not be touched before
     * setContentView; onCreate only uses these views after that call.
     */
    private val mIvCapture by lazyActivityViewById<ImageView>(R.id.iv_save)
    private val mVBottomLayout by lazyActivityViewById<ConstraintLayout>(R.id.cl_bottom_tool
    )
    private val mVCenterLayout by lazyActivityViewById<ConstraintLayout>(R.id.cl_center)
    private val mIvPicResult by lazyActivityViewById<ImageView>(R.id.iv_pic)
    private val mVAltitude by lazyActivityViewById<TextView>(R.id.tv_altitude)
    private val mVLat by lazyActivityViewById<TextView>(R.id.tv_lat)
    private val mVLng by lazyActivityViewById<TextView>(R.id.tv_lng)
    private var latStr = ""
    private var lngStr = ""
    private var altitudeStr = ""
    private var picPath: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setStatusBarLight(this@WaterAltitudeResultActivity, false)
        setContentView(R.layout.activity_water_altitude_result)

        StatusBarHelper.adjustTitleBar(findViewById<View>(R.id.layout_title))
        // The heights are written into the layout params before the first layout pass, so the
        // views are measured at the computed sizes.
        adjustLayoutHeights()
        bindClickListeners()
        loadIntentData()


    }

    private fun loadIntentData() {
        if (intent != null) {
            latStr = intent.getStringExtra(LAT_KEY) ?: ""
            lngStr = intent.getStringExtra(LNG_KEY) ?: ""
            altitudeStr = intent.getStringExtra(ALTITUDE_KEY) ?: ""

            mVAltitude.text = altitudeStr
            mVLat.text = latStr
            mVLng.text = lngStr
            picPath = intent.getStringExtra(PIC_PATH_KEY) ?: ""
            // With an empty path nothing is loaded, and the image view keeps what the layout gives
            // it.
            if (!TextUtils.isEmpty(picPath)) {
                GlideImageLoader.loadUrlCached(
                    this,
                    mIvPicResult,
                    picPath,
                    R.drawable.transparent,
                    false
                )
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Drops rapid repeat taps, so for example a double tap on save starts only one save.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_save -> {
                savePic()
            }

            R.id.iv_back -> {
                finish()
            }

            R.id.tv_take_pic_again -> {
                // Hands the current coordinates back to the capture screen, then finishes this one
                // so it does not stay in the back stack.
                WaterAltitudeActivity.launch(
                    this@WaterAltitudeResultActivity,
                    latStr,
                    lngStr,
                    altitudeStr
                )
                finish()
            }
        }
    }

    /**
     * Last step of the save chain. It holds the dialog as nullable because savePic passes null
     * when the activity is no longer alive.
     */
    private class SaveResultCallback(private val loadingDialog: LoadingDialog?) :
        ScanStorage.IStorageCallback<List<String>> {
        override fun onSuccess(data: List<String>) {
            ToastUtils2.showShortToast("已保存本地相册！")
            loadingDialog?.dismissDialog()
        }

        override fun onFailed() {
            ToastUtils2.showShortToast("保存失败！")
            loadingDialog?.dismissDialog()
        }
    }

    private fun savePic() {
        // The dialog is only shown for a live activity. Every later dismissal uses a safe call, so
        // a null dialog is skipped.
        val loadingDialog: LoadingDialog? = if (isActivityAlive(this)) {
            LoadingDialog.show(this)
        } else null

        lifecycleScope.launch {
            // Render the center layout onto a white bitmap and store it
            val saveBitmap = Bitmap.createBitmap(
                mVCenterLayout.width,
                mVCenterLayout.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(saveBitmap)
            // Filling with white first makes transparent areas of the layout come out white in the
            // stored image.
            canvas.drawColor(Color.WHITE)
            mVCenterLayout.draw(canvas)
            ScanStorage.save(
                this@WaterAltitudeResultActivity,
                saveBitmap,
                "ALTITUDE", object : ScanStorage.IStorageCallback<String> {
                    override fun onSuccess(data: String) {
                        // An empty stored path counts as failure. Launching on Dispatchers.Main
                        // runs the toast and the dismissal on the main thread, whichever thread
                        // delivers the callback.
                        if (TextUtils.isEmpty(data)) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                ToastUtils2.showShortToast("保存失败！")
                                loadingDialog?.dismissDialog()
                            }
                            return
                        }
                        // moveMultiToGallery takes a list, so the single path is wrapped in a
                        // one-item list.
                        val picPathList = ArrayList<String>()
                        picPathList.add(data)
                        ScanStorage.moveMultiToGallery(
                            this@WaterAltitudeResultActivity,
                            picPathList,
                            SaveResultCallback(loadingDialog)
                        )
                    }

                    override fun onFailed() {
                        // Uses the same main-thread handoff as the empty-path case.
                        lifecycleScope.launch(Dispatchers.Main) {
                            ToastUtils2.showShortToast("保存失败")
                            loadingDialog?.dismissDialog()
                        }
                    }
                }
            )
        }
    }

    private fun bindClickListeners() {
        mIvCapture.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_take_pic_again).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    // Fit the picture at 16:9 when the screen is tall enough, otherwise at 4:3;
    // the bottom tool bar takes the remaining height.
    private fun adjustLayoutHeights() {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val titleBarHeight = ScreenUtils.dpToPx(72)
        val bottomToolLayoutSmallHeight = ScreenUtils.dpToPx(87)

        // Example at density 3, where the title bar is 216 px and the bottom bar minimum is 261
        // px: a width of 1080 gives 1920 here. A screen height of 2400 exceeds 1920+216+261=2397,
        // so the 16:9 branch gives a bottom height of 2400-1920-216=264.
        val centerLayoutHeight1 = (screenWidth * (16.0 / 9.0)).toInt()

        var centerHeight = centerLayoutHeight1
        var bottomHeight: Int

        if (screenHeight <= centerLayoutHeight1 + titleBarHeight + bottomToolLayoutSmallHeight) {
            // Continuing the example, a screen height of 2340 fails the 16:9 test, and 4:3 gives
            // 1440. Since 1440+477=1917 fits, the bottom height is 2340-1440-216=684.
            val centerLayoutHeight2 = (screenWidth * (4.0 / 3.0)).toInt()
            if (screenHeight <= centerLayoutHeight2 + titleBarHeight + bottomToolLayoutSmallHeight) {
                // Even 4:3 does not leave the minimum, so the bottom bar is pinned at 87dp and the
                // three heights can add up to more than the screen height.
                centerHeight = centerLayoutHeight2
                bottomHeight = bottomToolLayoutSmallHeight
            } else {
                centerHeight = centerLayoutHeight2
                bottomHeight = screenHeight - centerHeight - titleBarHeight
            }
        } else {
            centerHeight = centerLayoutHeight1
            bottomHeight = screenHeight - centerHeight - titleBarHeight
        }

        // The picture and its container get the same height, so the bitmap drawn from the center
        // layout covers the picture area.
        mIvPicResult.layoutParams.height = centerHeight
        mVCenterLayout.layoutParams.height = centerHeight
        mVBottomLayout.layoutParams.height = bottomHeight
    }

}
