/*
 * Shows the counting result for a scanned image and lets the user adjust the count, re-shoot the
 * photo or share the result. The static start method stores the counted points in a preference
 * cache before it launches the screen. onCreate decodes the source image on an IO coroutine, loads
 * the cached points into the counting view, and updates the count text whenever the points change.
 * Sharing reuses the stored result file when the points are unchanged. Otherwise it saves a
 * screenshot, then the points as JSON, and records both paths on the bean before sharing.
 */
package com.smart.scan.count

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import appcontext.AppContextHolder
import app.scan.result.FilePathJoiner
import app.toast.ToastUtils2
import app.util4.BitmapUtils
import app.util4.ClickGuard
import app.util4.DateUtils
import app.util4.GsonUtils
import app.util4.PreferenceStore
import app.util4.ScreenUtils
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityCountResultBinding
import com.smart.scan.lib.data.Count
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountResultActivity : ImmersiveActivity(), SharablePage {
    /**
     * Read from the "tabType" intent extra and passed to the camera on re-shoot, as an empty
     * string when null.
     */
    private var tabType: String? = null

    override fun getTabType(): String? = tabType

    private lateinit var dataBinding: ActivityCountResultBinding
    /**
     * Decoded on an IO coroutine in onCreate and recycled in onDestroy.
     */
    private var capturedBitmap: Bitmap? = null
    private var resultBean: ScanResultBean? = null

    override fun getStatisticsType(): String? = resultBean?.statisticsType

    /**
     * The existing result is shared directly only when it has a non-empty resFilePath and the
     * counting view reports no edits. Otherwise the screenshot-then-JSON save chain runs.
     */
    override fun doShare() {
        if (!TextUtils.isEmpty(resultBean?.resFilePath) && !dataBinding.countImage.isDataChanged()) {
            ShareHelper.showScanResultShare(this, resultBean)
        } else {
            saveScreenshot()
        }
    }

    /**
     * Second step of the save chain. sourcePath is the saved screenshot path and the callback's
     * path is the JSON file, so the bean ends up pointing at both. On failure only a toast is
     * shown and the bean keeps its old paths.
     */
    private fun saveJsonResult(sourcePath: String) {
        ScanStorage.save(
            this,
            GsonUtils.convert2Json(dataBinding.countImage.allPoints),
            resultBean?.type,
            "",
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    FilePathJoiner.setSourcePath(resultBean, sourcePath)
                    FilePathJoiner.setResultPath(resultBean, path)
                    ShareHelper.showScanResultShare(this@CountResultActivity, resultBean)
                }

                override fun onFailed() {
                    ToastUtils2.showShortToast("保存失败")
                }
            })
    }

    private fun setupToolbar() {
        // let on a nullable receiver turns a null title into the default. "计数" is appended only
        // when it is missing, so "钢管" becomes "钢管计数" and "钢管计数" stays as it is.
        var title = resultBean?.title.let {
            if (it == null) {
                "扫描计数"
            } else {
                it
            }
        }
        if (title.contains("计数")) {
            dataBinding.titleBar.setTitle(title)
        } else {
            dataBinding.titleBar.setTitle(title + "计数")
        }

        // Builds a reset button at the vertical centre of the title bar's end edge, which clears
        // the counting view's data when tapped.
        val rightTv = TextView(this)
        rightTv.setText(R.string.reset_recognize)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        rightTv.textSize = 13f
        rightTv.gravity = Gravity.CENTER_VERTICAL
        rightTv.setTextColor(getColor(R.color.black))
        rightTv.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_refresh), null, null, null
        )
        rightTv.compoundDrawablePadding = ScreenUtils.dpToPx(3f)
        rightTv.setOnClickListener {
            dataBinding.countImage.resetData()
        }
        dataBinding.titleBar.addView(rightTv, layoutParams)
    }

    /**
     * Needs resultContainer to be laid out, since Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height. The white fill keeps transparent areas
     * from saving as black. The negative scroll translation draws the visible region, and the
     * scale factor bitmap.width / container width is 1 here, so content is not resized.
     */
    private fun captureScreenshot(): Bitmap {
        val bitmap = Bitmap.createBitmap(
            dataBinding.resultContainer.width, dataBinding.resultContainer.height, Bitmap.Config.ARGB_8888
        )
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        val saveCount = canvas.save()
        canvas.translate(
            -dataBinding.resultContainer.scrollX.toFloat(),
            -dataBinding.resultContainer.scrollY.toFloat()
        )
        canvas.scale(
            bitmap.width.toFloat() / dataBinding.resultContainer.width,
            bitmap.width.toFloat() / dataBinding.resultContainer.width,
            dataBinding.resultContainer.scrollX.toFloat(),
            dataBinding.resultContainer.scrollY.toFloat()
        )
        dataBinding.resultContainer.draw(canvas)
        // Restores the canvas and detaches it from the bitmap, so only the returned bitmap holds
        // the pixels.
        canvas.restoreToCount(saveCount)
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * First step of the save chain: the screenshot is saved before the JSON, so its path is
     * available as the source path.
     */
    private fun saveScreenshot() {
        val bitmap = captureScreenshot()
        ScanStorage.save(this,
            bitmap,
            resultBean?.type,
            object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    saveJsonResult(path)
                }

                override fun onFailed() {
                    ToastUtils2.showShortToast("保存失败")
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_count_result)
        // Can be null when the extra is missing, which is why most later reads use safe calls.
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")
        setupToolbar()
        // Decode the source image off the main thread, then show it on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            capturedBitmap = BitmapUtils.decodeFilePath(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch { dataBinding.countImage.setImageBitmap(capturedBitmap) }
        }


        // Posting waits until the view is attached, so the guide dialog is shown after the first
        // layout.
        dataBinding.countImage.post {
            CountGuideDialog.show(this)
        }
        dataBinding.countImage.setOnPointsChangedListener(object :
            CountImageView.OnPointsChangedListener {
            // Only size is used; the two point lists are ignored here.
            override fun onChanged(
                size: Int,
                points: List<Count?>,
                points2: List<Count?>
            ) {
                dataBinding.countUnitText.setText(size.toString())
            }
        })
        // Passes null when nothing is cached, for example when start was given a null or empty
        // list.
        dataBinding.countImage.setDataList(getCachedResults())
        // Falls back to "根" when the bean has no unit.
        dataBinding.appNameText.setText(if (resultBean?.unit.isNullOrEmpty()) "根" else resultBean!!.unit)
        // An updatedTime of 0, a negative value or a missing bean shows the current time, for
        // example "2024-05-01 09:30" in the yyyy-MM-dd HH:mm pattern.
        dataBinding.dateTimeText.setText(
            DateUtils.formatDateMillis(
                if ((resultBean?.updatedTime ?: 0L) <= 0L) System.currentTimeMillis() else resultBean!!.updatedTime,
                "yyyy-MM-dd HH:mm"
            )
        )
        dataBinding.resultOperatorBinding.tvRePhoto.setOnClickListener {
            // Drops rapid repeat taps so the camera is not opened twice.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            ScanCameraBaseActivity.openFeature(
                resultBean?.title,
                resultBean?.type,
                resultBean?.groupType,
                resultBean?.groupName,
                resultBean?.model,
                resultBean?.unit,
                resultBean?.statisticsType,
                tabType ?: ""
            )
        }
        injectShareButton(dataBinding.resultOperatorBinding.tvSave)
    }

    override fun onDestroy() {
        super.onDestroy()
        capturedBitmap?.recycle()
        // The cache is kept across configuration changes so a recreated activity reloads the same
        // points. It is cleared when the activity is finally destroyed.
        if (!isChangingConfigurations) cacheResults(null)
    }

    companion object {

        const val KEY_RESULT_BEAN = "key_result_bean"

        /**
         * A null or empty list removes the key instead of storing "[]", so getCachedResults
         * returns null for both.
         */
        private fun cacheResults(list: List<Count?>?) {
            if (list.isNullOrEmpty()) {
                PreferenceStore.remove("key_count_result_cache")
            } else {
                PreferenceStore.put("key_count_result_cache", GsonUtils.convert2Json(list))
            }
        }

        @JvmStatic
        fun start(resultBean: ScanResultBean, list: List<Count?>?, params: Map<String, String>?) {
            cacheResults(list)
            val scanIntent = Intent(AppContextHolder.appContext, CountResultActivity::class.java)
            scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            scanIntent.putExtra(KEY_RESULT_BEAN, resultBean)
            params?.forEach {
                scanIntent.putExtra(it.key, it.value)
            }
            AppContextHolder.appContext.startActivity(scanIntent)
        }

        private fun getCachedResults(): MutableList<Count>? {
            // The empty-string default makes a missing key return null before parsing.
            val json = PreferenceStore.getString("key_count_result_cache", "")
            if (TextUtils.isEmpty(json)) return null
            return GsonUtils.parseList(json, Count::class.java)
        }
    }
}
