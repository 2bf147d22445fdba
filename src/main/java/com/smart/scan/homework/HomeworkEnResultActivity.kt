/*
 * Shows a graded English composition, handed over through a preferences cache and an intent, in
 * score, text and comment views. start writes the composition as JSON into PreferenceStore and
 * launches the screen with the scan bean and any extra strings. onCreate finds the views, reads
 * the bean and tab type, wires the share button, then showResult reads the cache back. Sharing
 * either reuses the bean's stored file path or first saves a bitmap of the result container and
 * then the composition JSON, each step started from the previous success callback, before opening
 * the share sheet.
 */
package com.smart.scan.homework

import appcontext.AppContextHolder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.scan.result.FilePathJoiner as ContactAppLauncher
import app.toast.ToastUtils2
import app.util4.GsonUtils
import app.util4.PreferenceStore
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TitleBar
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.en.SentenceCom
import com.smart.scan.share.SharablePage
import com.smart.scan.share.ui.ShareHelper
import kotlin.jvm.JvmStatic

class HomeworkEnResultActivity : ImmersiveActivity(), SharablePage {
    private var saveView: TextView? = null
    private var totalScoreView: TextView? = null
    private var contentScoreView: TextView? = null
    private var structureScoreView: TextView? = null
    private var wordScoreView: TextView? = null
    private var sentencesScoreView: TextView? = null
    private var textView: TextView? = null
    private var commentView: TextView? = null

    private var recommendView: TextView? = null

    /**
     * Null until onCreate reads it from the intent, so getStatisticsType and the share paths see
     * null before then.
     */
    private var resultBean: ScanResultBean? = null

    /**
     * Read from the "tabType" extra, which start can only supply through an entry in reCommonMap.
     */
    private var tabType: String? = null

    override fun getTabType(): String? = tabType

    private lateinit var mLlResultContainer: LinearLayout

    override fun getStatisticsType(): String? = resultBean?.statisticsType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_en_result)

        // Views must be looked up first, because injectShareButton gets saveView and showResult
        // writes into the other views.
        initViews()
        resultBean = intent.getParcelableExtra(RESULT_BEAN_KEY)
        tabType = intent.getStringExtra("tabType")
        injectShareButton(saveView)
        showResult()
    }

    override fun sendShareClickEvent() {
        super.sendShareClickEvent()
    }

    override fun doShare() {
        // An empty or null resFilePath means nothing has been saved for this result yet, so the
        // save chain runs before sharing.
        if (TextUtils.isEmpty(resultBean?.resFilePath)) {
            saveImage()
        } else {
            ShareHelper.showScanResultShare(this, resultBean)
        }
    }

    override fun injectShareButton(view: View?) {
        super.injectShareButton(view)
    }

    private fun initViews() {
        totalScoreView = findViewById(R.id.tv_total_score)
        contentScoreView = findViewById(R.id.tv_content_score)
        structureScoreView = findViewById(R.id.tv_jg_score)
        sentencesScoreView = findViewById(R.id.tv_jz_score)
        wordScoreView = findViewById(R.id.tv_word_score)
        textView = findViewById(R.id.tv_text)
        commentView = findViewById(R.id.tv_comment)
        recommendView = findViewById(R.id.tv_recommend)
        saveView = findViewById(R.id.tv_save)
        // The non-null assertion throws at startup if the layout lacks this container, which
        // captureContainer and later fields depend on.
        mLlResultContainer = findViewById<LinearLayout>(R.id.ll_result_container)!!
        val titleBtn = findViewById<TitleBar>(R.id.title_bar)!!
        titleBtn.setTitle("\u6279\u6539\u7ed3\u679c")
    }

    private fun captureContainer(): Bitmap {
        val width = mLlResultContainer.width
        val height = mLlResultContainer.height
        // Bitmap.createBitmap throws for a zero width or height, so this only works once the
        // container has been laid out.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        // Offset the drawing by the container's current scroll position.
        val save = canvas.save()
        val scrollX = mLlResultContainer.scrollX.toFloat()
        val scrollY = mLlResultContainer.scrollY.toFloat()
        canvas.translate(-scrollX, -scrollY)
        // Scale from the bitmap width to the view width.
        val scale = width.toFloat() / mLlResultContainer.width.toFloat()
        canvas.scale(scale, scale, scrollX, scrollY)
        mLlResultContainer.draw(canvas)
        // Restoring the saved state and detaching the bitmap leaves the returned bitmap free of
        // the canvas.
        canvas.restoreToCount(save)
        canvas.setBitmap(null)
        return bitmap
    }

    private fun showResult() {
        // With no cached composition, for instance after start was called with null info, the
        // views keep their layout defaults.
        val result = getResultCache() ?: return
        textView?.text = result.content
        commentView?.text = result.correctData?.comment
        // String concatenation turns a null score anywhere in the chain into the text "null"
        // instead of leaving the view blank.
        totalScoreView?.text = "" + result.correctData?.score
        contentScoreView?.text = "" + result.correctData?.scoreCat?.content?.score
        wordScoreView?.text = "" + result.correctData?.scoreCat?.words?.score
        structureScoreView?.text = "" + result.correctData?.scoreCat?.structure?.score
        sentencesScoreView?.text = "" + result.correctData?.scoreCat?.sentences?.score
        // Rich mode is always on here, so suggestion blocks are coloured.
        recommendView?.text = buildCommentText(true, result.correctData?.sentenceComments)
    }

    private fun saveImage() {
        ScanStorage
            .save(
                this,
                captureContainer(),
                resultBean?.type,
                object : ScanStorage.IStorageCallback<String> {
                    override fun onSuccess(path: String) {
                        // The image path is only known here, so the JSON save is chained from this
                        // callback and both saves must succeed before sharing.
                        shareSavedPath(path)
                    }

                    override fun onFailed() {
                        ToastUtils2.showShortToast("\u4fdd\u5b58\u5931\u8d25")
                    }
                })
    }

    private fun shareSavedPath(imagePath: String) {
        // Saves the cached composition as JSON, so a composition removed from the cache after
        // display would be saved as whatever convert2Json makes of null.
        ScanStorage
            .save(
                this,
                GsonUtils.convert2Json(getResultCache()),
                resultBean?.type,
                "",
                object : ScanStorage.IStorageCallback<String> {
                    override fun onSuccess(path: String) {
                        // Both saved paths are passed to the ContactAppLauncher setters before the
                        // share sheet opens for the same bean.
                        ContactAppLauncher.setResImagePath(resultBean, imagePath)
                        ContactAppLauncher.setResFilePath(resultBean, path)
                        ShareHelper.showScanResultShare(this@HomeworkEnResultActivity, resultBean)
                    }

                    override fun onFailed() {
                        ToastUtils2.showShortToast("\u4fdd\u5b58\u5931\u8d25")
                    }
                })
    }

    // Lists each sentence with its suggestions; with needRich the suggestion blocks are highlighted.
    private fun buildCommentText(
        needRich: Boolean,
        sentenceComments: List<SentenceCom?>?
    ): CharSequence? {
        // A null or empty list yields null, but a list of only null entries yields an empty
        // spannable.
        if (sentenceComments == null || sentenceComments.isEmpty()) {
            return null
        }
        val commentBuilder = StringBuilder()
        var suggestBuilder = StringBuilder()
        val richList: MutableList<String> = ArrayList<String>()

        val count = sentenceComments.size
        for (i in 0..<count) {
            // Labels use the list position, so for [null, s] the sentence s is labelled 2.
            val sentenceCom = sentenceComments[i] ?: continue
            val sentence = sentenceCom.sentence ?: continue
            commentBuilder.append("\n")
            commentBuilder.append("\n")
            commentBuilder.append("\u539f\u6587" + (i + 1) + ":")
            commentBuilder.append("\n")
            commentBuilder.append(sentence.sentence)
            commentBuilder.append("\n")
            if (sentenceCom.suggestions == null) {
                continue
            }

            var sugCount = sentenceCom.suggestions!!.size
            if (sugCount <= 0) {
                continue
            }
            if (needRich) {
                // A fresh builder per sentence makes each richList entry hold exactly that
                // sentence's suggestion lines.
                suggestBuilder = StringBuilder()
            }
            var j = 0
            while (j < sugCount) {
                // Null suggestions are skipped without renumbering, so the label follows the
                // position j + 1.
                val suggest = sentenceCom.suggestions!![j]
                if (suggest == null) {
                    j++
                    continue
                }
                commentBuilder.append("\u5efa\u8bae" + (j + 1) + ":")
                commentBuilder.append("\n")
                commentBuilder.append(suggest.message)
                commentBuilder.append("\n")
                if (needRich) {
                    suggestBuilder.append("\u5efa\u8bae" + (j + 1) + ":")
                    suggestBuilder.append("\n")
                    suggestBuilder.append(suggest.message)
                    suggestBuilder.append("\n")
                }
                j++
            }

            if (needRich) {
                // Each entry equals the suggestion text just appended to commentBuilder, so it can
                // be found there later for colouring.
                richList.add(suggestBuilder.toString())
            }
        }

        val buildString = commentBuilder.toString()
        val spannableStringBuilder = SpannableStringBuilder(buildString)
        if (needRich && buildString != "") {
            for (content in richList) {
                // Finds the first case-sensitive occurrence of the suggestion block in the full
                // text, and that span is coloured.
                val index = buildString.indexOf(content, 0, false)
                if (index >= 0) {
                    var endIndex = index + content.length
                    // Clamps the span end so setSpan never gets an end beyond the text length.
                    if (endIndex > buildString.length) {
                        endIndex = buildString.length
                    }
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#314ABF")),
                        index,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannableStringBuilder
    }

    companion object {
        const val RESULT_BEAN_KEY: String = "key_result_bean"
        private const val RESULT_CACHE_KEY = "key_homework_en_result_cache"

        /**
         * Null info removes the key, so a later getResultCache returns null rather than an older
         * composition.
         */
        fun saveResultCache(info: CompositionContext?) {
            if (info != null) {
                PreferenceStore.putString(RESULT_CACHE_KEY, GsonUtils.convert2Json(info))
            } else {
                PreferenceStore.remove(RESULT_CACHE_KEY)
            }
        }

        fun getResultCache(): CompositionContext? {
            // An absent key falls back to the empty default, which TextUtils.isEmpty turns into a
            // null result.
            val json = PreferenceStore.getString(RESULT_CACHE_KEY, "")
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return GsonUtils.fromJson(json, CompositionContext::class.java)
        }

        @JvmStatic
        fun start(
            resultBean: ScanResultBean, info: CompositionContext?,
            reCommonMap: Map<String, String>?
        ) {
            // The cache is written before the activity launches, so showResult in onCreate reads
            // this composition.
            saveResultCache(info)
            val intent = Intent(
                AppContextHolder.getContext(),
                HomeworkEnResultActivity::class.java
            )
            // Starting from the application context instead of an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(RESULT_BEAN_KEY, resultBean)
            // Every map entry becomes a string extra. A key equal to RESULT_BEAN_KEY would
            // overwrite the bean extra put above.
            if (reCommonMap != null) {
                for (entry in reCommonMap.entries) {
                    intent.putExtra(entry.key, entry.value)
                }
            }
            AppContextHolder.getContext().startActivity(intent)
        }
    }
}
