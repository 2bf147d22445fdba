/*
 * Shows an article's title, a length label and its scrollable content, and in minor-in-parent mode
 * covers the content with mask views and a parent auth card. bindArticle stores the feature type,
 * article and feedback data, then sets the content text. The text watcher reacts to every content
 * change by recounting and calling applyMaxHeight, which caps the content height and queues the
 * mask update. A ParentAuthEvent from the event bus replays bindArticle with the stored values,
 * and bus registration follows attach and detach.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.service.EventBusHelper
import app.text.isMinorInParentMode
import app.text.countClauses
import app.util4.ScreenUtils
import parentauth.ParentAuthEvent
import com.lib.aitutor.R
import com.lib.aitutor.ui.viewmodel.Article
import com.lib.base.util.ktx.lazyViewById
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.base.util.ktx.setVisibleOrGone
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.constant.FeatureType
import com.lib.bizcommon.repo.FeedbackRepo
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AIArticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val titleView: TextView by lazyViewById(R.id.tv_article_title)
    private val wordCountView: TextView by lazyViewById(R.id.tv_word_count)
    private val contentScrollView: ScrollView by lazyViewById(R.id.sv_article_content)
    private val contentText: TextView by lazyViewById(R.id.tv_article_content)

    private val maskTop: View by lazyViewById(R.id.v_mask_top)
    private val maskMiddle: View by lazyViewById(R.id.v_mask_middle)
    private val maskBottom: View by lazyViewById(R.id.v_mask_bottom)
    private val parentAuthCard: ParentAuthCardView by lazyViewById(R.id.v_parent_auth_card)

    private val feedbackView: ProblemFeedbackView by lazyViewById(R.id.v_feedback)

    private val maskViews: MutableList<View> = mutableListOf()

    /**
     * Half the screen height, fixed at construction; on a 2000 px tall screen the cap is 1000 px.
     */
    private val maxHeight = (ScreenUtils.getScreenHeight() * 0.5f).toInt()

    private var feedbackType: String = ""
    private var article = Article()
    private var feedbackData: FeedbackData? = null

    /**
     * Read only when bindArticle shows the feedback view, so it must be set before binding to
     * reach that view.
     */
    var feedbackCallback: ProblemFeedbackView.FeedbackCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ai_article, this)
        initMaskViews()
    }

    /**
     * Shows every mask and gives each one except the auth card the mask click listener, or hides
     * them all; the flag is read when the posted task runs.
     */
    private fun updateMasks(showMask: Ref.BooleanRef, vgMasks: Collection<View?>) {
        if (showMask.element) {
            vgMasks.forEach {
                it?.setVisible()

                if (it is ParentAuthCardView) return@forEach

                it?.setOnClickListener {
                    onMaskClick(it)
                }
            }
        } else {
            vgMasks.forEach {
                it?.setGone()
            }
        }
    }

    private fun onMaskClick(v: View) {
    }

    /**
     * 绑定文章
     */
    fun bindArticle(@FeatureType featureType: String?, article: Article, feedback: FeedbackData?) {
        this.feedbackType = featureType ?: ""
        // Stored before the text is set, because the watcher fired by setting the text reads this
        // field.
        this.article = article
        this.feedbackData = feedback
        titleView.text = article.title
        wordCountView.text = formatWordCount(article.optContent())
        // Removing first keeps repeated binds from stacking the same watcher; the text assignment
        // below then triggers it once.
        contentText.removeTextChangedListener(textWatcher)
        contentText.addTextChangedListener(textWatcher)
        contentText.text = article.optContent()
        // Runs applyMaxHeight again after the text is set; for a finished article in
        // minor-in-parent mode this shows the masks at any height.
        if (article.finish) {
            applyMaxHeight(contentText, maskViews, article)
        }
        val isShowFeedback =
            FeedbackRepo.instance.hasFeatureOptions(featureType) && article.finish
        updateFeedbackVisibility(isShowFeedback)
    }

    /**
     * Initialized after the init block, so bindArticle can be called only once construction has
     * finished.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            wordCountView.text = formatWordCount(contentText.text.toString())
            applyMaxHeight(contentText, maskViews, article)
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * Counts clauses for English writing and characters otherwise, with null text giving 0;
     * "hello" outside English writing puts a count of 5 in the label.
     */
    private fun formatWordCount(text: String?): String {
        val count =
            if (feedbackType == "ENGLISH_WRITING") countClauses(text) else text?.length
                ?: 0
        return "共${count}字"
    }

    private fun updateFeedbackVisibility(isVisible: Boolean) {
        feedbackView.setVisibleOrGone(isVisible)
        if (isVisible) {
            feedbackView.callback = feedbackCallback
            feedbackView.status = feedbackData?.helpful
        }
    }

    private fun initMaskViews() {
        with(maskViews) {
            add(maskTop)
            add(maskMiddle)
            add(maskBottom)
            add(parentAuthCard)
        }
    }

    /**
     * 内容框高度设置
     */
    private fun applyMaxHeight(
        content: TextView,
        vgMasks: Collection<View?>,
        article: Article
    ) {
        var showMask = Ref.BooleanRef()
        showMask.element = isMinorInParentMode()
        if (showMask.element) {
            val outOfMaxHeight = content.height >= maxHeight
            // With maxHeight 1000, an unfinished article at 1200 px is capped at 1000 and masked,
            // one at 600 px stays unmasked and uncapped, and a finished one is masked at any
            // height; the height is the one from the last layout.
            showMask.element = article.finish || outOfMaxHeight
            if (!article.finish && outOfMaxHeight) {
                content.maxHeight = maxHeight
            }
        } else {
            content.maxHeight = Int.MAX_VALUE
        }
        content.invalidate()
        // Posting defers the mask change to the view's message queue, after this call returns.
        content.post { updateMasks(showMask, vgMasks) }
    }

    /**
     * 接收家长管控伦理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedParentAuthEvent(event: ParentAuthEvent?) {
        // Replays the last bind so masks, the height cap and feedback follow the new parent mode
        // state.
        bindArticle(feedbackType, article, feedbackData)
    }


    /**
     * Registration follows attach and detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }
}
