/*
 * Shows the graded result of a scanned math homework page and lets the user share it. The item
 * list reaches this screen through a preference cache written by start(), not through the intent,
 * and is read back by refreshResultViews() into MathResultView, which also supplies the right and
 * error counts for the summary views. The scanned image is decoded on an IO coroutine and handed
 * to the view afterwards. Sharing reuses a stored result file when the bean has one; otherwise it
 * saves a screenshot, then the JSON result, then fills the bean's paths and opens the share sheet.
 */
package com.smart.scan.homework

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import appcontext.AppContextHolder
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.scan.result.FilePathJoiner
import app.toast.ToastUtils2
import app.util4.BitmapUtils
import app.util4.GsonUtils
import app.util4.PreferenceStore

class HomeworkMathResultActivity : ImmersiveActivity(), SharablePage {

    private lateinit var mIvMathResult: MathResultView
    private var rightNumView: TextView? = null
    private var rightScaleView: TextView? = null
    private var errorNumView: TextView? = null
    private var problemNumView: TextView? = null
    private var saveView: TextView? = null

    /**
     * Written from the IO coroutine in onCreate and only passed on to the result view.
     */
    private var bitmap: Bitmap? = null
    private var resultBean: ScanResultBean? = null
    /**
     * Read from the "tabType" extra, which start() can supply through its params map.
     */
    private var tabType: String? = null

    override fun getStatisticsType(): String? {
        return resultBean?.statisticsType
    }

    override fun getTabType(): String? {
        return tabType
    }

    /**
     * An empty or null resFilePath means nothing was stored yet, so the save chain runs first and
     * opens the share sheet itself on success.
     */
    override fun doShare() {
        if (TextUtils.isEmpty(resultBean?.resFilePath)) {
            saveScreenshot()
        } else {
            ShareHelper.showScanResultShare(this, resultBean)
        }
    }

    /**
     * Counts come from the view after setData() has sorted the cache; the percentage uses integer
     * division, e.g. 2 right and 1 error gives 200 / 3 = 66%, and no items gives 0% instead of
     * dividing by zero.
     */
    private fun refreshResultViews() {
        mIvMathResult.setData(getResultCache())
        val rightNum = mIvMathResult.rightNum
        val errorNum = mIvMathResult.errorENum
        val total = rightNum + errorNum
        val rightScale = if (total > 0) {
            rightNum * 100 / total
        } else 0
        rightNumView?.text = "" + rightNum
        errorNumView?.text = "" + errorNum
        rightScaleView?.text = "" + rightScale + "%"
        problemNumView?.text = getString(R.string.math_result, total)
    }

    /**
     * Second step of the save chain: fileName is the stored screenshot path, and the bean's image
     * and file paths are set only after the JSON is stored, so a failure leaves the bean unchanged
     * and the next share tries again.
     */
    private fun saveResultData(fileName: String) {
        val json = GsonUtils.convert2Json(getResultCache())
        ScanStorage.save(this, json, resultBean?.type, "", object : ScanStorage.IStorageCallback<String> {
            override fun onSuccess(path: String) {
                FilePathJoiner.setResImagePath(resultBean, fileName)
                FilePathJoiner.setResFilePath(resultBean, path)
                ShareHelper.showScanResultShare(this@HomeworkMathResultActivity, resultBean)
            }

            override fun onFailed() {
                ToastUtils2.showShortToast("保存失败")
            }

        })
    }

    // Renders the result container onto a white bitmap.
    private fun captureContainer(): Bitmap {
        // The container must already be laid out; a width or height of 0 makes createBitmap throw.
        val w = mLlResultContainer.width
        val h = mLlResultContainer.height
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        val count = canvas.save()
        val offsetX = mLlResultContainer.scrollX.toFloat()
        val offsetY = mLlResultContainer.scrollY.toFloat()
        canvas.translate(-offsetX, -offsetY)
        // w is the container's own width, so this scale is 1 and the canvas is only shifted by the
        // scroll offset.
        val scale = w.toFloat() / mLlResultContainer.width
        canvas.scale(scale, scale, offsetX, offsetY)
        mLlResultContainer.draw(canvas)
        canvas.restoreToCount(count)
        canvas.setBitmap(null)
        return bitmap
    }

    private lateinit var mLlResultContainer: LinearLayout

    /**
     * First step of the save chain; the JSON is saved only after the image save succeeds.
     */
    private fun saveScreenshot() {
        val bitmap = captureContainer()
        ScanStorage.save(this, bitmap, resultBean?.type, object : ScanStorage.IStorageCallback<String> {

            override fun onSuccess(path: String) {
                saveResultData(path)
            }

            override fun onFailed() {
                ToastUtils2.showShortToast("保存失败")
            }

        })
    }

    /**
     * The `!!` calls throw at once if the layout lacks these ids, while the other views stay
     * nullable and are updated with safe calls.
     */
    private fun bindViews() {
        mIvMathResult = findViewById<MathResultView>(R.id.iv_math_result)!!
        rightNumView = findViewById(R.id.tv_right_num)
        rightScaleView = findViewById(R.id.tv_right_scale)
        errorNumView = findViewById(R.id.tv_error_num)
        problemNumView = findViewById(R.id.tv_problem_num)
        saveView = findViewById(R.id.tv_save)

        mLlResultContainer = findViewById<LinearLayout>(R.id.ll_result_container)!!
        val titleBar = findViewById<TitleBar>(R.id.title_bar)!!
        titleBar.setTitle("批改结果")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_math_result)
        bindViews()

        // The bean carries the source image path and, after a save, the stored result paths used
        // by doShare().
        resultBean = intent.getParcelableExtra<ScanResultBean>(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")

        // Decode the scanned image off the main thread, then show it on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            bitmap = BitmapUtils.decodeFilePath(resultBean?.filePath)
            CoroutineScope(Dispatchers.Main).launch {
                mIvMathResult.setImageBitmap(bitmap)
            }
        }

        injectShareButton(saveView)
        // Runs before the image arrives; the counts depend only on the cached list.
        refreshResultViews()
    }

    companion object {
        const val KEY_RESULT_BEAN = "key_result_bean"

        /**
         * An empty or null list removes the key, so getResultCache() then returns null and the
         * view shows no marks.
         */
        fun saveCache(list: List<Item?>?) {
            if (!list.isNullOrEmpty()) {
                PreferenceStore.putString("key_homework_math_result_cache", GsonUtils.convert2Json(list))
            } else {
                PreferenceStore.remove("key_homework_math_result_cache")
            }
        }

        fun getResultCache(): List<Item>? {
            val cacheJson = PreferenceStore.getString("key_homework_math_result_cache", "")
            return if (!TextUtils.isEmpty(cacheJson)) {
                GsonUtils.parseList(cacheJson, Item::class.java)
            } else null
        }

        @JvmStatic
        fun start(resultBean: ScanResultBean, resultList: List<Item?>?, params: Map<String, String>?) {
            saveCache(resultList)
            val context = AppContextHolder.getContext()
            val intent = Intent(context, HomeworkMathResultActivity::class.java)
            params?.let {
                for ((key, value) in it) {
                    intent.putExtra(key, value)
                }
            }
            // Android requires this flag when the context used to start the activity is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Put after the params loop, so it wins over a param with the same key.
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            context.startActivity(intent)
        }
    }
}
