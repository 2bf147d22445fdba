/*
 * A FrameLayout that shows an essay comment in two tabs: a whole-text panel and a per-sentence
 * panel with a strip of sentence numbers. setCommentData stores the data and feedback state, then
 * bindComment fills whichever tab is current. setSelectTab swaps which panel is visible and
 * rebinds. A tap in the number strip sets mPagePos, which rebinds one sentence. currentTab,
 * mPagePos, commentData, feedbackMap and showFeedback are shared state that every bind step reads,
 * so changing any of them through its setter redraws the affected panel.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.listener.trimSpaces
import com.lib.aitutor.R
import com.lib.aitutor.bean.ChineseCompositionCommentData
import com.lib.aitutor.bean.Sentence
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisibleOrGone
import com.lib.bizcommon.bean.FeedbackData

/**
 * 作文点评 view
 */
class CompositionCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * FULL selects the whole-text panel; CLAUSE selects the per-sentence panel and its number
     * strip.
     */
    enum class TAB {
        FULL,
        CLAUSE
    }

    private var scrollView: ScrollView? = null

    private var fullTab: TextView? = null
    private var clauseTab: TextView? = null
    private var clauseNumberView: FlexNumberView? = null

    private var backgroundImage: ImageView? = null

    //full comment layout
    private var fullLayout: ConstraintLayout? = null
    private var fullTotalTitle: TextView? = null
    private var fullTotalIcon: ImageView? = null
    private var fullTotalText: TextView? = null
    private var fullHighlightsTitle: TextView? = null
    private var fullHighlightsText: TextView? = null
    private var fullSuggestTitle: TextView? = null
    private var fullSuggestText: TextView? = null
    private var fullFeedbackView: ProblemFeedbackView? = null

    //clause comment layout
    private var clauseLayout: ConstraintLayout? = null
    private var clauseSuggestTitle: TextView? = null
    private var clauseSuggestText: TextView? = null
    private var clausePolishingTitle: TextView? = null
    private var clausePolishingText: TextView? = null
    private var clauseOldSentenceTitle: TextView? = null
    private var clauseOldSentenceText: TextView? = null
    private var clauseFeedbackView: ProblemFeedbackView? = null
    /**
     * The sentence count last pushed to clauseNumberView, so the strip is rebuilt only when the
     * count changes; because it starts at 0, an empty list never triggers a rebuild.
     */
    private var lastSentenceCount:Int = 0

    //评论数据
    private var commentData: ChineseCompositionCommentData? = null
    /**
     * Key 0 holds feedback for the whole text; key n + 1 holds feedback for the sentence at index
     * n.
     */
    private var feedbackMap: Map<Int, FeedbackData>? = null
    /**
     * Every assignment refreshes both feedback views at once, so a feedback change shows up
     * without a full rebind.
     */
    var showFeedback: Boolean = false
        set(value) {
            field = value
            updateFullFeedback()
            updateClauseFeedback()
        }
    var fullFeedbackCallback: ProblemFeedbackView.FeedbackCallback? = null
    var clauseFeedbackCallback: ProblemFeedbackView.FeedbackCallback? = null

    private var currentTab: TAB = TAB.FULL
    /**
     * Zero-based index into sentenceList; the number strip counts from one.
     */
    var mPagePos: Int = 0
        private set
    /**
     * Largest content height seen so far; it only grows, so updateScrollHeight scrolls only when
     * the content got taller.
     */
    private var maxScrollHeight = 0

    init {
        initView(context)
    }

    /**
     * The final setSelectTab call runs before any data exists, so bindComment returns early and
     * only the tab visuals are applied.
     */
    private fun initView(context: Context) {
        // Inflated with attachToRoot false and then added explicitly, so the child fills this
        // frame with MATCH_PARENT on both axes.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_composition_comment, this, false)
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scrollView = rootView?.findViewById(R.id.scroll_comment)
        fullTab = rootView.findViewById(R.id.tv_full_text_comment)
        clauseTab = rootView.findViewById(R.id.tv_clause_comment)
        clauseNumberView = rootView.findViewById(R.id.fnv_clause_comment)
        backgroundImage = rootView.findViewById(R.id.iv_bg)

        fullLayout = rootView.findViewById(R.id.crl_full_text_comment)
        fullTotalTitle = rootView.findViewById(R.id.tv_total_comment)
        fullTotalIcon = rootView.findViewById(R.id.iv_total_comment)
        fullTotalText = rootView.findViewById(R.id.tv_total_comment_des)
        fullHighlightsTitle = rootView.findViewById(R.id.tv_high_lights)
        fullHighlightsText = rootView.findViewById(R.id.tv_high_lights_des)
        fullSuggestTitle = rootView.findViewById(R.id.tv_suggest)
        fullSuggestText = rootView.findViewById(R.id.tv_suggest_des)
        fullFeedbackView = rootView.findViewById(R.id.v_full_feedback)


        clauseLayout = rootView.findViewById(R.id.crl_clause_comment)
        clauseSuggestTitle = rootView.findViewById(R.id.tv_clause_suggest)
        clauseSuggestText = rootView.findViewById(R.id.tv_clause_suggest_des)
        clausePolishingTitle = rootView.findViewById(R.id.tv_polishing)
        clausePolishingText = rootView.findViewById(R.id.tv_polishing_des)
        clauseOldSentenceTitle = rootView.findViewById(R.id.tv_old_sentence)
        clauseOldSentenceText = rootView.findViewById(R.id.tv_old_sentence_des)
        clauseFeedbackView = rootView.findViewById(R.id.v_clause_feedback)

        fullTab?.setOnClickListener {
            if (currentTab != TAB.FULL) {
                currentTab = TAB.FULL
                setSelectTab(TAB.FULL)
            }
        }

        clauseTab?.setOnClickListener {
            if (currentTab != TAB.CLAUSE) {
                currentTab = TAB.CLAUSE
                setSelectTab(TAB.CLAUSE)
            }
        }

        // The clicked pair's first value is one-based; tapping 3 scrolls the strip to 3 and binds
        // the sentence at index 2.
        clauseNumberView?.onNumberClicked = {
            clauseNumberView?.scrollToNumber(it.first)
            setPagePos(it.first - 1)
        }
        //init then update layout
        setSelectTab(currentTab)
    }

    fun setCommentData(
        commentData: ChineseCompositionCommentData,
        showFeedback: Boolean = false,
        feedbackMap: Map<Int, FeedbackData>? = null
    ) {
        this.commentData = commentData
        // Feedback state is set before binding, so bindComment reads the new map and flag.
        this.setFeedbackData(showFeedback, feedbackMap)
        bindComment()
    }

    /**
     * The map is assigned before the flag because the showFeedback setter immediately reads
     * feedbackMap.
     */
    fun setFeedbackData(showFeedback: Boolean = false, feedbackMap: Map<Int, FeedbackData>? = null) {
        this.feedbackMap = feedbackMap
        this.showFeedback = showFeedback
    }

    /**
     * No range check here; an index outside sentenceList leaves the previously bound sentence on
     * screen, because bindComment skips the bind.
     */
    fun setPagePos(pagePos: Int) {
        this.mPagePos = pagePos
        bindComment()
    }


    /**
     * Shows one panel and hides the other, moves the bottom underline drawable to the chosen tab,
     * swaps the background, then rebinds for the new tab.
     */
    fun setSelectTab(tab: TAB) {
        if (tab == TAB.FULL) {
            fullLayout?.visibility = View.VISIBLE
            clauseLayout?.visibility = View.GONE
            clauseNumberView?.visibility = View.GONE
            fullTab?.isSelected = true
            fullTab?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                R.drawable.ic_comment_btn_bottom
            )
            clauseTab?.isSelected = false
            clauseTab?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            backgroundImage?.setBackgroundResource(R.drawable.ic_bg_full_text_comment)
        } else {
            fullLayout?.visibility = View.GONE
            clauseLayout?.visibility = View.VISIBLE
            clauseNumberView?.visibility = View.VISIBLE
            clauseTab?.isSelected = true
            clauseTab?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                R.drawable.ic_comment_btn_bottom
            )
            fullTab?.isSelected = false
            fullTab?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            backgroundImage?.setBackgroundResource(R.drawable.ic_comment_clause)
        }
        // currentTab must be set before bindComment, because that method picks which panel to fill
        // from it.
        this.currentTab = tab
        bindComment()
    }

    private fun bindComment() {
       // Nothing is bound until setCommentData has supplied data.
       val comment = commentData ?: return
        // The whole-text fields are filled only while FULL is showing; switching tabs later
        // refills them through setSelectTab.
        comment.all?.let {
            if(currentTab==TAB.FULL){
                if (!TextUtils.isEmpty(it.whole)) {
                    fullTotalTitle?.visibility = View.VISIBLE
                    fullTotalIcon?.visibility = View.VISIBLE
                    fullTotalText?.visibility = View.VISIBLE
                    // TextUtils.isEmpty returns true for null, so the non-empty check above means
                    // whole is non-null at this point.
                    fullTotalText?.text = it.whole!!.trimSpaces()
                } else {
                    fullTotalTitle?.visibility = View.GONE
                    fullTotalText?.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.good)) {
                    fullHighlightsTitle?.visibility = View.VISIBLE
                    fullHighlightsText?.visibility = View.VISIBLE
                    fullHighlightsText?.text = it.good!!.trimSpaces()
                } else {
                    fullHighlightsTitle?.visibility = View.GONE
                    fullHighlightsText?.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.suggest)) {
                    fullSuggestTitle?.visibility = View.VISIBLE
                    fullSuggestText?.visibility = View.VISIBLE
                    fullSuggestText?.text = it.suggest!!.trimSpaces()
                } else {
                    fullSuggestTitle?.visibility = View.GONE
                    fullSuggestText?.visibility = View.GONE
                }
                updateFullFeedback()

            }
        }
        // The clause tab's own visibility is updated whichever tab is current, so it disappears as
        // soon as the list is empty.
        comment.sentenceList?.let { list->
            if(list.size>0){
                //如果有分句评论要展示，显示分句页签
                clauseTab?.visibility = View.VISIBLE
            }else {
                clauseTab?.visibility = View.GONE
            }

            if (currentTab == TAB.CLAUSE) {
                // When the count goes from 0 to 5, the strip gets 5 numbers, refreshes and stores
                // 5; a later bind that still has 5 sentences skips this step.
                if(list.size!=lastSentenceCount){
                    clauseNumberView?.setCommentNumbers(list.size)
                    clauseNumberView?.refreshNumbers()
                    lastSentenceCount = list.size
                }

                // setSelectTab always shows the strip for CLAUSE, but here it is hidden again when
                // there is only one sentence, since there is nothing to choose.
                if (list.size > 1) {
                    clauseNumberView!!.visibility = View.VISIBLE
                } else {
                    clauseNumberView!!.visibility = View.GONE
                }
                // Guards the list access; a position outside 0 until size binds nothing.
                if (mPagePos < list.size && mPagePos >= 0) {
                    bindSentence(list[mPagePos])
                }
            }
        }
    }





    /**
     * Each of the three sections (suggestion, polished result, source sentence) appears only when
     * its text is non-empty; unlike the whole-text fields, these texts are set without trimSpaces.
     */
    private fun bindSentence(sentence: Sentence) {
        if (!TextUtils.isEmpty(sentence.suggest)) {
            clauseSuggestTitle?.visibility = View.VISIBLE
            clauseSuggestText?.visibility = View.VISIBLE
            clauseSuggestText?.text = sentence.suggest
        } else {
            clauseSuggestTitle?.visibility = View.GONE
            clauseSuggestText?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(sentence.result)) {
            clausePolishingTitle?.visibility = View.VISIBLE
            clausePolishingText?.visibility = View.VISIBLE
            clausePolishingText?.text = sentence.result
        } else {
            clausePolishingTitle?.visibility = View.GONE
            clausePolishingText?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(sentence.source)) {
            clauseOldSentenceTitle?.visibility = View.VISIBLE
            clauseOldSentenceText?.visibility = View.VISIBLE
            clauseOldSentenceText?.text = sentence.source
        } else {
            clauseOldSentenceTitle?.visibility = View.GONE
            clauseOldSentenceText?.visibility = View.GONE
        }
        // Refreshed after each sentence bind so the feedback status follows mPagePos.
        updateClauseFeedback()
    }

    /**
     * 更新全篇反馈
     */
    private fun updateFullFeedback() {
        // With feedback off, the view is always gone; with feedback on, it is visible only while
        // FULL is the current tab.
        if (showFeedback) {
            fullFeedbackView?.setCallback(fullFeedbackCallback)
            // Reads key 0; a missing entry passes a null status.
            fullFeedbackView?.setStatus(feedbackMap?.get(0)?.helpful)
            fullFeedbackView?.setVisibleOrGone(currentTab == TAB.FULL)
        } else {
            fullFeedbackView?.setGone()
        }
    }

    /**
     * 更新分句反馈
     */
    private fun updateClauseFeedback() {
        if (showFeedback) {
            clauseFeedbackView?.setCallback(clauseFeedbackCallback)
            // Sentence index 2 reads key 3, keeping key 0 for the whole text.
            clauseFeedbackView?.setStatus(feedbackMap?.get(mPagePos + 1)?.helpful)
            clauseFeedbackView?.setVisibleOrGone(currentTab == TAB.CLAUSE)
        } else {
            clauseFeedbackView?.setGone()
        }
    }

    /**
     * Acts only for the tab currently showing. It measures the scroll view's first child and
     * scrolls to the bottom only when the content grew; heights of 800 and then 600 scroll to 800
     * once and ignore the second.
     */
    fun updateScrollHeight(tab: TAB) {
        if (tab == currentTab) {
            //tab当前显示的页面，才去定位scroll滚动位置
            val height = scrollView?.getChildAt(0)?.height ?: 0
            if (height > maxScrollHeight) {
                maxScrollHeight = height
                // Posted so the scroll runs from the view's message queue after the current work,
                // not inline in this call.
                scrollView?.post {
                    scrollView?.scrollTo(0, maxScrollHeight)
                }
            }
        }
    }

}
