/*
 * Shows a homework photo in a crop view and turns the cropped area into a saved scan result.
 * Callers hand the source bitmap over through the static pendingBitmap and pass their options as
 * intent extras; readIntent takes both over, and loadCropImage first shrinks very large bitmaps in
 * the background. A tap on the crop button runs saveCrop, which runs a SaveBitmapRunnable in the
 * background. When it finishes, the result goes back to the caller or to the view model for
 * navigation, and the page closes.
 */
package com.lib.aitutor.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.R
import com.lib.aitutor.ui.viewmodel.HomeworkCropViewModel
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.lib.bizcommon.ui.dialog.TwoButtonDialog
import com.lib.bizcommon.ui.widget.MCropImageView
import com.lib.main_service.IMainService
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.helper.SaveBitmapRunnable
import executor.BackgroundExecutor
import app.dialog2.LoadingDialog
import app.util4.ActivityUtils2 as ActivityUtils
import app.util4.ClickGuard
import app.util4.StatusBarHelper

@Route(path = "/aitutor/activity/cropHomework", name = "作业图片裁剪页面")
open class HomeworkCropActivity : FeatureEntryActivity(), View.OnClickListener {
    private var cropView: MCropImageView? = null
    /**
     * Turns on the crop view's auto scan, both when the views are set up and each time a new image
     * is set.
     */
    private var autoScan = false
    /**
     * Owned by this activity: it is recycled in onDestroy, and it is null while a large image is
     * being scaled.
     */
    private var bitmap: Bitmap? = null
    /**
     * Replaced only when a new intent carries EXTRA_BEAN, so a later intent without it keeps the
     * earlier bean.
     */
    private var scanResult: ScanResultBean? = null
    /**
     * Stays set after the first save starts, and saveCrop checks it to refuse a second save.
     */
    private var saveRunnable: SaveBitmapRunnable? = null
    /**
     * True only for launchForResult. It skips the VIP check and sends the result back with
     * setResult instead of navigating.
     */
    private var needResult = false
    /**
     * Makes Back a two-step exit: the first press opens the give-up dialog, and a press while this
     * is true really leaves the page.
     */
    private var backDialogShown = false

    private val viewModel by lazyActivityViewModel(HomeworkCropViewModel::class.java)

    companion object {
        // Needs a non-null context and bitmap, and silently does nothing otherwise. The bitmap
        // goes through pendingBitmap, not through the intent.
        fun launch(
            context: Context?,
            bitmap: Bitmap?,
            featureData: FeatureEntryData?,
            autoScan: Boolean,
            scanResult: ScanResultBean?
        ) {
            context ?: return
            bitmap ?: return
            pendingBitmap = bitmap
            Intent(context, HomeworkCropActivity::class.java).apply {
                featureData?.let {
                    putExtra("featureData", it)
                }
                putExtra(EXTRA_AUTO, autoScan)
                scanResult?.let {
                    putExtra(EXTRA_BEAN, it)
                }
                // NEW_TASK lets a non-Activity context start the page. With CLEAR_TOP and
                // SINGLE_TOP, a running instance receives onNewIntent instead of a second copy
                // being created.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }.also {
                context.startActivity(it)
            }
        }

        // Same as launch, but it starts the page for a result, so the caller gets the saved bean
        // under EXTRA_BEAN with REQUEST_CODE_CROP.
        fun launchForResult(
            activity: Activity?,
            bitmap: Bitmap?,
            featureData: FeatureEntryData?,
            autoScan: Boolean,
            scanResult: ScanResultBean?
        ) {
            activity ?: return
            bitmap ?: return
            pendingBitmap = bitmap
            Intent(activity, HomeworkCropActivity::class.java).apply {
                featureData?.let {
                    putExtra("featureData", it)
                }
                putExtra(EXTRA_AUTO, autoScan)
                scanResult?.let {
                    putExtra(EXTRA_BEAN, it)
                }
                putExtra(EXTRA_NEED_BACK, true)
            }.also {
                activity.startActivityForResult(it, REQUEST_CODE_CROP)
            }
        }

        // Bitmap handed over on launch and taken over in readIntent
        private var pendingBitmap: Bitmap? = null
        const val EXTRA_AUTO = "extra_auto"
        const val EXTRA_BEAN = "extra_bean"
        const val EXTRA_NEED_BACK = "extra_need_back"
        const val REQUEST_CODE_CROP = 1000
        // Compared with Bitmap.byteCount, so a 5000×5000 ARGB_8888 image (4 bytes a pixel,
        // 100,000,000 bytes) already counts as too large.
        const val MAX_BITMAP_BYTES = 100000000L
    }

    /**
     * The dialog's positive button calls back into this method while the flag is true, so that
     * second call reaches super and leaves the page.
     */
    override fun onBackPressed() {
        if (!backDialogShown) {
            showGiveUpDialog()
            backDialogShown = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Taps that ClickGuard.isFastClick reports are dropped. The crop button does nothing until
     * cropView has been bound.
     */
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick()) return
        when (v.id) {
            R.id.tv_back -> {
                finishSafely()
            }

            R.id.fl_crop -> {
                cropView?.let {
                    if (needResult) {
                        saveCrop()
                    } else {
                        // The launcher's flow hands saveCrop to checkVipAndGo as its trailing
                        // lambda, along with type, statisticsType and tabType.
                        IMainService.getInstance().checkVipAndGo(type,
                            statisticsType,
                            "",
                            tabType
                        ) {
                            saveCrop()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_home_crop_pic)
        // readIntent must come first, because initViews reads autoScan and its loadCropImage needs
        // the bitmap taken over here.
        readIntent(intent)
        initViews()
    }

    /**
     * A relaunch through launch lands here, swapping in the new pending bitmap and extras and
     * reloading the crop view.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntent(intent)
        loadCropImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmap?.let {
            it.recycle()
            bitmap = null
        }
        // Cancels a save that may still be running, so its listener work is cut short once the
        // page is gone.
        saveRunnable?.cancel()
    }

    /**
     * Clears pendingBitmap so the same bitmap is never taken over twice. If nothing was pending,
     * bitmap becomes null and loadCropImage shows nothing.
     */
    private fun readIntent(intent: Intent?) {
        bitmap = pendingBitmap
        pendingBitmap = null
        intent?.let {
            autoScan = it.getBooleanExtra(EXTRA_AUTO, false)
            needResult = it.getBooleanExtra(EXTRA_NEED_BACK, false)
            if (it.hasExtra(EXTRA_BEAN)) {
                scanResult = it.getParcelableExtra(EXTRA_BEAN)
            }
        }
    }
    private fun initViews() {
        cropView = findViewSafe(R.id.iv)
        findViewWithClick<View>(R.id.fl_crop, this)
        findViewWithClick<View>(R.id.tv_back, this)
        cropView?.setAutoScanEnable(autoScan)
        loadCropImage()
    }

    /**
     * Shows the loading state and hides it once an image is set. On the large path, that happens
     * on the main thread after scaling.
     */
    private fun loadCropImage() {
        bitmap ?: return
        setLoadingAsync(true)
        bitmap?.let {
            // Large bitmaps are scaled down off the main thread first
            if (it.byteCount >= MAX_BITMAP_BYTES) {
                val src = it
                // With the field empty while scaling runs, onDestroy cannot recycle src under the
                // background task.
                bitmap = null
                BackgroundExecutor.runInBackground {
                    // Replaces the field on the main thread; the original bitmap is not recycled
                    // here.
                    val scaled = scaleBitmap(src)
                    BackgroundExecutor.runOnMain {
                        // If the page died while scaling ran, both bitmaps are dropped here. src
                        // is recycled separately only when scaleBitmap returned a new object.
                        if (ActivityUtils.isFragmentActivityDestroyed(this@HomeworkCropActivity)) {
                            scaled.recycle()
                            if (src !== scaled) src.recycle()
                            return@runOnMain
                        }
                        bitmap = scaled
                        setCropImage(bitmap)
                        setLoadingAsync(false)
                    }
                }
            } else {
                setCropImage(bitmap)
                setLoadingAsync(false)
            }
        }
    }

    /**
     * Uses the parameter, not the field. It also reapplies autoScan, because onNewIntent may have
     * changed it.
     */
    private fun setCropImage(bitmap: Bitmap?) {
        bitmap ?: return
        cropView?.let {
            it.setAutoScanEnable(autoScan)
            it.setImageToCrop(bitmap)
        }
    }

    /**
     * The loading dialog is shown before the crop. It is dismissed right away when crop returns
     * null or a save is already running.
     */
    private fun saveCrop() {
        val loadingDialog = LoadingDialog.show(this)
        val cropBitmap = cropView!!.crop()
        // A save already running makes further taps do nothing; such a tap dismisses its loading
        // dialog again.
        if (cropBitmap != null && saveRunnable == null) {
            saveRunnable = SaveBitmapRunnable(this, cropBitmap, featureData, 1).also {
                it.setBean(scanResult)
                // The result is delivered only while the page is alive, but the dialog is
                // dismissed and finishSafely is called in every case.
                it.setListener { result ->
                    if (!ActivityUtils.isFragmentActivityDestroyed(this@HomeworkCropActivity)) {
                        if (needResult) {
                            Intent().apply {
                                putExtra(EXTRA_BEAN, result)
                            }.also {
                                setResult(Activity.RESULT_OK, it)
                            }
                        } else {
                            viewModel.navigateByType(this@HomeworkCropActivity, result, tabType)
                        }
                    }
                    loadingDialog?.dismiss()
                    finishSafely()
                }
                BackgroundExecutor.runInBackground(it)
            }
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun showGiveUpDialog() {
        // Cancel resets backDialogShown so the next Back opens the dialog again. Confirm calls
        // onBackPressed, which then closes the page.
        TwoButtonDialog.create(this)
            .setTitleRes(R.string.give_up_crop_pic)
            .setContentRes(R.string.delete_pic_when_back)
            .setContentCentered(true)
            .setNegativeTextRes(R.string.cancel)
            .setPositiveTextRes(R.string.sure)
            .setNegativeListener {
                backDialogShown = false
            }
            .setPositiveListener { onBackPressed() }
            .show()
    }

    /**
     * Shrinks each side to 80%, which gives about 64% of the bytes, and returns src if
     * createScaledBitmap gives null.
     */
    private fun scaleBitmap(src: Bitmap): Bitmap {
        val scale = 0.8f
        val scaledBitmap = Bitmap.createScaledBitmap(
            src,
            (src.width * scale).toInt(),
            (src.height * scale).toInt(),
            true
        ) ?: return src
        // This tests the size of this call's input. For a 160 MB source, the first call gives
        // about 102.4 MB and recurses, the next gives 65.5 MB and recurses, and the last gives
        // 41.9 MB and returns it, because its input of 65.5 MB is under the limit.
        return if (src.byteCount >= MAX_BITMAP_BYTES) {
            scaleBitmap(scaledBitmap)
        } else {
            scaledBitmap
        }
    }
}
