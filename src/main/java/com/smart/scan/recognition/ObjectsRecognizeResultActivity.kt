/*
 * Shows the result of an object recognition scan: the scanned image on top and a list of
 * recognized items with their scores below, with copy and share actions. The companion start packs
 * the result bean, the item list and extra string pairs into an intent, and onCreate reads them
 * back. The image is decoded on an IO coroutine while the list is bound through an inline adapter.
 * Sharing either passes the bean straight to ShareHelper or first renders, saves and records a
 * screenshot plus a JSON copy of the items. resultBitmap is shared by decoding, screenshot
 * rendering and onDestroy, which recycles it.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appcontext.AppContextHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.bizcommon.storage.ScanStorage
import com.lib.service.data.WebConfig
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.scan.result.FilePathJoiner as ScanResultBeanUtils

import app.toast.ToastUtils2 as ToastUtils

import app.util4.BitmapUtils
import app.util4.ClickGuard as ClickUtils
import app.util4.ClipboardUtils
import app.util4.ScreenUtils as DisplayUtils
import app.util4.GsonUtils as JsonUtils

import web.WebRouter

/**
 * Acts as the SharablePage: getTabType and getStatisticsType report values taken from the intent,
 * and doShare chooses how the result is shared.
 */
class ObjectsRecognizeResultActivity : ImmersiveActivity(), SharablePage {

    companion object {
        const val KEY_RESULT_BEAN = "key_result_bean"
        const val KEY_OBJECTS_RESULT = "key_objects_result"

        @JvmStatic
        fun start(resultBean: ScanResultBean, outputItems: List<OutputItemData?>?, extraInfo: Map<String, String>?) {
            val intent = Intent(
                AppContextHolder.getContext(),
                ObjectsRecognizeResultActivity::class.java
            )
            intent.putExtra(KEY_RESULT_BEAN, resultBean)
            // The list extra is added only when it has items, so a null or empty list reaches
            // onCreate as null and the adapter starts with no data.
            if (outputItems?.isNotEmpty() == true) {
                intent.putParcelableArrayListExtra(KEY_OBJECTS_RESULT, ArrayList(outputItems))
            }
            // Each entry becomes its own string extra and is written after the bean, so an entry
            // keyed like KEY_RESULT_BEAN would overwrite it; onCreate reads the "tabType" entry
            // from these.
            extraInfo?.let {
                for ((key, value) in it) {
                    intent.putExtra(key, value)
                }
            }
            // Needed because the context used here is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getContext().startActivity(intent)
        }
    }

    private val titleBar: TitleBar by lazyActivityViewById(R.id.title_bar)
    private val resultImageView: ImageView by lazyActivityViewById(R.id.iv_result)
    private val resultRecyclerView: RecyclerView by lazyActivityViewById(R.id.rv_result)
    private val copyView: View by lazyActivityViewById(R.id.ll_copy)
    private val shareView: View by lazyActivityViewById(R.id.ll_share)
    private val resultContainer: LinearLayout by lazyActivityViewById(R.id.ll_result_container)

    /**
     * Full-size decoded image; the view may show a half-size copy, but the screenshot always draws
     * this one.
     */
    private var resultBitmap: Bitmap? = null
    private var resultBean: ScanResultBean? = null
    private var outputItems: List<OutputItemData>? = null
    private var tabType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_objects_recognize_result)
        titleBar.setTitle("识别结果")
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)
        tabType = intent.getStringExtra("tabType")
        // Decode the source image off the main thread; tall images are shown at half size.
        CoroutineScope(Dispatchers.IO).launch {
            resultBitmap = BitmapUtils.decodeFilePath(resultBean?.filePath)
            var displayBitmap = resultBitmap
            if (resultBitmap != null) {
                // Only the copy shown on screen shrinks: a 1000×2000 image is displayed as
                // 500×1000, while resultBitmap keeps all 2000 rows.
                if (resultBitmap!!.height > DisplayUtils.dpToPx(300)) {
                    displayBitmap = Bitmap.createScaledBitmap(
                        resultBitmap!!,
                        resultBitmap!!.width / 2,
                        resultBitmap!!.height / 2,
                        true
                    )
                }
            }
            // Views may only be touched on the main thread, so the result is posted back there.
            CoroutineScope(Dispatchers.Main).launch {
                resultImageView.setImageBitmap(displayBitmap)
            }
        }

        outputItems = intent.getParcelableArrayListExtra(KEY_OBJECTS_RESULT)
        resultRecyclerView.layoutManager = LinearLayoutManager(this)
        resultRecyclerView.adapter = object :
            BaseQuickAdapter<OutputItemData, BaseViewHolder>(R.layout.item_objects_recognize_result, outputItems?.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: OutputItemData) {
                if (item == null) {
                    return
                }
                helper.setText(R.id.tv_title, item.optName())
                // The score is cut to an integer, so a fractional 87.9 shows as 87%.
                helper.setText(R.id.tv_score, "相识度：${item.optScore().toInt()}%")

                val tvBaiKe: View = helper.getView<TextView>(R.id.tv_baike)
                val url = item.optBaikeInfo()?.url
                // Both branches reset the listener and visibility because recycled rows keep the
                // state of the item bound before.
                if (!url.isNullOrEmpty()) {
                    tvBaiKe.setOnClickListener {
                        if (ClickUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        WebRouter.openUrl(
                            url, WebConfig()
                                .immersiveStatusBar(false)
                                .showTitleBar(true)
                                .autoTitle(true)
                                .appendCommonParams(false)
                                .forbidSysLongClick(false)
                                .statusBarFontDark(true)
                                .bgTransparent(false)
                        )
                    }
                    tvBaiKe.setVisibility(View.VISIBLE)
                } else {
                    tvBaiKe.setOnClickListener(null)
                    // INVISIBLE keeps the row layout stable, unlike the GONE used for the extra
                    // info below.
                    tvBaiKe.setVisibility(View.INVISIBLE)
                }

                val scoreProgressBar = helper.getView<ProgressBar>(R.id.pb_score)
                // A max of 100 lets the integer percentage be used directly as progress.
                scoreProgressBar.setMax(100)
                scoreProgressBar.setProgress(item.optScore().toInt())

                val otherInfoTv: TextView = helper.getView(R.id.tv_other_info)
                if (item.optOtherInfo().isNullOrEmpty()) {
                    otherInfoTv.setText("")
                    otherInfoTv.setVisibility(View.GONE)
                } else {
                    otherInfoTv.setText(item.optOtherInfo())
                    otherInfoTv.setVisibility(View.VISIBLE)
                }
            }
        }
        copyView.setOnClickListener { view ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // When there are no items the copied text is empty, yet the toast still appears.
            ClipboardUtils.copyText(
                applicationContext,
                buildResultText()
            )
            ToastUtils.showShortToast("已复制完成")
        }
        injectShareButton(shareView)
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun getStatisticsType(): String? {
        return resultBean?.statisticsType
    }

    override fun doShare() {
        // A null path also counts as empty, which sends sharing through the screenshot route.
        if (TextUtils.isEmpty(resultBean?.resFilePath)) {
            saveAndShareScreenshot()
        } else {
            ShareHelper.showScanResultShare(this, resultBean)
        }
    }

    /**
     * Two saves run in a chain: the screenshot's saved path is passed to saveResultJson, which
     * shares only after the JSON save also succeeds.
     */
    private fun saveAndShareScreenshot() {
        ScanStorage
            .save(
                this,
                captureResultScreenshot(),
                resultBean?.type,
                object : ScanStorage.IStorageCallback<String> {
                    override fun onSuccess(filePath: String) {
                        saveResultJson(filePath)
                    }
                })
    }

    // Renders the source image with padding and the result list below it into one bitmap.
    private fun captureResultScreenshot(): Bitmap {
        // Falls back to a blank screen-sized bitmap when decoding failed or hasn't finished yet.
        if (resultBitmap == null) {
            return Bitmap.createBitmap(
                DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888
            )
        }
        val padding = DisplayUtils.dpToPx(20)
        val imageTopMargin = DisplayUtils.dpToPx(6)
        val width = resultBitmap?.width ?: 1
        val height = resultBitmap?.height ?: 1

        val realWidth = resultContainer.width
        // The image is fitted to the container minus both paddings. Worked example: container 1080
        // px, padding 60 px, image 1920×1080 gives scale 960/1920 = 0.5, so the image part is 540
        // px tall and realHeight is 60 + 540 + the top margin.
        val scale = (realWidth - padding * 2).toFloat() / width.toFloat()

        val realHeight =
            padding + (height * (realWidth - padding * 2).toFloat() / width.toFloat()).toInt() + imageTopMargin

        // This local bitmap shadows the field, so the source image is reached as
        // this.resultBitmap.
        val resultBitmap = Bitmap.createBitmap(
            realWidth,
            realHeight + resultRecyclerView.height + DisplayUtils.dpToPx(2),
            Bitmap.Config.ARGB_8888
        )
        resultBitmap.eraseColor(Color.WHITE)

        val canvas = Canvas(resultBitmap)
        val count = canvas.save()

        canvas.scale(scale, scale)
        // The offset is divided by scale so it equals the padding after scaling: 60 / 0.5 = 120
        // canvas units, drawn as 60 px. The same value is used for the top offset.
        val paddingDrawX = padding / scale
        canvas.drawBitmap(this.resultBitmap!!, paddingDrawX, paddingDrawX, null)
        // Undoes the scale so the list below is drawn at its real size.
        canvas.scale(1 / scale, 1 / scale)

        val deltaX = DisplayUtils.dpToPx(1)
        // Moves the origin to just under the image and 1 dp right, where the list's own drawing
        // begins.
        canvas.translate(deltaX.toFloat(), realHeight.toFloat())
        resultRecyclerView.draw(canvas)
        canvas.restoreToCount(count)
        canvas.setBitmap(null)
        return resultBitmap
    }

    /**
     * Each item becomes a name line, then a score line, then, if present, a blank line and the
     * extra info, then a newline. An item "Cat" at 90 with no extra info yields
     * "Cat\n相识度：90%\n\n".
     */
    private fun buildResultText(): String {
        if (outputItems.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (outputItem in outputItems!!) {
            sb.append(outputItem.optName()).append("\n")
            sb.append("相识度：").append(outputItem.optScore().toInt().toString()).append("%").append("\n")
            if (!outputItem.optOtherInfo().isNullOrEmpty()) {
                sb.append("\n").append(outputItem.optOtherInfo())
            }
            sb.append("\n")
        }
        return sb.toString()
    }

    /**
     * fileName holds the saved screenshot's path. On success the bean records it as its file name,
     * records the JSON path as its file path, and is then shared.
     */
    private fun saveResultJson(fileName: String) {
        ScanStorage
            .save(this, JsonUtils.convert2Json(outputItems), resultBean?.type, "", object : ScanStorage.IStorageCallback<String> {
                override fun onSuccess(path: String) {
                    ScanResultBeanUtils.setFileName(resultBean, fileName)
                    ScanResultBeanUtils.setFilePath(resultBean, path)
                    ShareHelper.showScanResultShare(this@ObjectsRecognizeResultActivity, resultBean)
                }

                override fun onFailed() {
                    ToastUtils.showShortToast("保存失败")
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the full-size bitmap is recycled here; when the image wasn't scaled, the view shows
        // this same object.
        resultBitmap?.recycle()
    }
}
