/*
 * Shows an arithmetic subject's description and answer as markdown, with an optional feedback
 * view. bind stores its arguments, turning null strings into empty ones, and redraws. In
 * minor-in-parent mode the answer is replaced by the parent auth card. A ParentAuthEvent from the
 * event bus re-runs bind with the stored values, and bus registration follows attach and detach.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.markdown.MarkdownRenderer
import app.service.EventBusHelper
import app.text.isMinorInParentMode
import parentauth.ParentAuthEvent
import com.lib.aitutor.R
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.repo.FeedbackRepo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArithmeticAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var desView: TextView? = null
    private var answerView: TextView? = null
    private var parentAuthCard: View? = null
    private var feedbackView: ProblemFeedbackView? = null

    private var subjectId: String? = null
    /**
     * Kept non-null so the event replay passes empty strings, which the emptiness checks in bind
     * treat like null.
     */
    private var subjectDes: String = ""
    private var subjectAnswer: String = ""

    private var feedbackData: FeedbackData? = null

    var feedbackCallback: ProblemFeedbackView.FeedbackCallback? = null

    init {
        inflateViews(context)
    }

    private fun inflateViews(context: Context) {
        // Inflated without attaching, then added with match-parent width and height.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_arithmetic_answer, this, false)
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        desView = view.findViewById(R.id.tv_subject_des)
        answerView = view.findViewById(R.id.tv_subject_answer)
        parentAuthCard = view.findViewById(R.id.v_parent_auth_card)
        feedbackView = view.findViewById(R.id.v_feedback)
    }

    fun bind(subjectId: String?, des: String?, answer: String?, feedback: FeedbackData?) {
        this.subjectId = subjectId
        this.subjectDes = des ?: ""
        this.subjectAnswer = answer ?: ""
        this.feedbackData = feedback

        // An empty description leaves the text view showing whatever it held before.
        if (!TextUtils.isEmpty(des)) {
            MarkdownRenderer.setMarkdown(desView!!, des!!)
        }
        if (isMinorInParentMode()) {
            parentAuthCard?.setVisible()
            answerView?.setGone()
        } else {
            parentAuthCard?.setGone()
            answerView?.setVisible()
            if (!TextUtils.isEmpty(answer)) {
                MarkdownRenderer.setMarkdown(answerView!!, answer!!)
            } else {
                // Placeholder text shown when no answer was given.
                answerView?.text = "未填写"
            }
        }

        // The subject id serves as the feature key for feedback options; the callback and helpful
        // status are pushed to the view only when it is shown.
        val isShowFeedback = FeedbackRepo.instance.hasFeatureOptions(subjectId)
        if (isShowFeedback) {
            feedbackView?.callback = feedbackCallback
            feedbackView?.status = feedback?.helpful
            feedbackView?.setVisible()
        } else {
            feedbackView?.setGone()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }


    /**
     * 接收家长管控伦理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedParentAuthEvent(event: ParentAuthEvent?) {
        // Redraws with the stored values so the answer or auth card follows the new parent mode
        // state.
        bind(subjectId, subjectDes, subjectAnswer, feedbackData)
    }

}
