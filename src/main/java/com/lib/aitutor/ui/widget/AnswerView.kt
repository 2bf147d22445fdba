/*
 * Renders a tutoring answer as a RecyclerView whose rows are built up step by step from AnswerInfo
 * and KnowledgeData, sharing one mutable items list with QAAdapter. Each update method skips null
 * or empty input, then inserts a row only when its AnswerType has no stored content in
 * contentByType or the stored content differs. Concept, attention and question rows go at the top,
 * tracked by topItemIndex, and the answer goes right after them. The analysis head, analysis,
 * steps and knowledge rows are appended at the end. reset() and the parent-auth event rebuild
 * every row from the last stored data, and scroll state is throttled, saved and restored across
 * rebinds.
 */
package com.lib.aitutor.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import model.AnswerItem
import model.AnalysisStep as StepDetailContent
import appcontext.AppContextHolder
import app.service.EventBusHelper
import com.lib.aitutor.R
import com.lib.aitutor.bean.AnswerInfo
import com.lib.aitutor.bean.KnowledgeData
import com.lib.aitutor.bean.Step
import com.lib.aitutor.ui.adapter.AnswerType
import com.lib.aitutor.ui.adapter.QAAdapter
import com.lib.aitutor.utils.OffsetLinearLayoutManager
import com.lib.base.util.ktx.requireChildViewById as findView
import com.lib.bizcommon.bean.FeedbackData
import app.logging.MagicianLogger
import app.markdown.MarkdownRenderer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import parentauth.ParentAuthEvent
import app.text.isMinorInParentMode
import kotlin.math.max

class AnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Read only when completeLoading runs, so it must be set before then or no feedback footer is
     * added.
     */
    var supportFeedback: Boolean = false
    private var feedbackData: FeedbackData? = null
    /**
     * Copied onto the feedback view when the footer is inflated, so changes made after that do not
     * reach an existing footer.
     */
    var feedbackCallback: ProblemFeedbackView.FeedbackCallback? = null
    /**
     * Set by finishProgress; after that attachViewToParent stops pushing new progress limits.
     */
    private var progressFinished = false

    /**
     * Holds the latest bound values; reset() rebinds from it, and the knowledge-click and scroll
     * callbacks read its question and no at the moment they fire.
     */
    private var answerInfo = AnswerInfo()
    // --- 常量 ---
    private companion object {
        const val TAG = "AnswerView"
        const val QUESTION_TITLE = "识别题目"
        const val ANSWER_TITLE = "答案"
        const val AI_ANALYSIS_TITLE = "AI解析"
        const val KNOWLEDGE_TITLE = "运用到的知识点"
        const val ANALYSIS_TITLE = "分析"
        const val STEP_TITLE = "详解"
        const val CASE_TITLE = "典型案例"
        const val CONCEPT_TITLE = "概念"
        const val ATTENTION_TITLE = "注意点"
        private const val AI_ANALYSIS_AUTH_TITLE = "AI解析-认证"
        // Lower bound for the progress limit, used when the footer is first shown and as the floor
        // in progressLimit.
        private const val MIN_PROGRESS_LIMIT = 5
        private const val DEFAULT_PROGRESS_LIMIT = 40
        /** saveScrollPosition 最小保存间隔（ms） */
        private const val SAVE_THROTTLE_MS = 100
    }

    // --- 内容存储 ---
    private val items = arrayListOf<AnswerItem>()
    /**
     * Last content applied per AnswerType, used to skip repeated updates; removing a key lets that
     * section be inserted again.
     */
    private val contentByType = ArrayMap<AnswerType, Any>()

    // --- 核心组件 ---
    private val adapter =
        QAAdapter(items) { knowledge -> onKnowledgeClicked(knowledge, answerInfo.question ?: "") }
    /**
     * The adapter's lambda reads this property on each click, so reassigning it later still takes
     * effect.
     */
    var onKnowledgeClicked: (knowledge: String, question: String) -> Unit = { _, _ -> }
    /**
     * 滚动回调。
     *
     * @param questionNo 当前题号
     */
    var onScroll: (questionNo: Int, isScrollByUser: Boolean) -> Unit = { _, _ -> }
    /**
     * Forwards the manager's scroll events to onScroll together with the current question number.
     */
    private val layoutManager = OffsetLinearLayoutManager(AppContextHolder.appContext).apply {
        scrollListener = { _, isScrollByUser -> onScroll(answerInfo.no, isScrollByUser) }
    }
    private var progressFooter: View? = null
    private var feedbackFooter: View? = null

    // -- 滚动位置记录 --
    private var savedState: Parcelable? = null
    /** 上次保存滚动位置的时间戳，用于节流 */
    private var lastSaveTime = 0L

    // -- 用于插入index --
    private var topItemIndex = -1
    /**
     * topItemIndex is the index of the last top-region row (concept at 0, attention at 1, question
     * after them), and the answer row goes at topItemIndex + 1. For example, after reset with
     * concept and attention present, topItemIndex is 1, the question lands at 2 and the answer at
     * 3.
     */
    private var answerIndex = -1

    // 获取进度视图
    private val progressView
        get() = progressFooter?.findView<AnswerProgress>(R.id.v_answer_progress)

    init {
        setLayoutManager(this.layoutManager)
        setAdapter(this.adapter)
        itemAnimator = DefaultItemAnimator()
        setHasFixedSize(true)
        overScrollMode = OVER_SCROLL_NEVER
        // The progress footer is in place before any content arrives and stays until
        // completeLoading removes it.
        showProgressFooter()

        // Every scroll-state change (start, settle, idle) tries to save the position, subject to
        // the throttle in saveScrollPosition.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 在滚动状态更新时保存位置
                saveScrollPosition()
            }
        })
    }

    // --- 核心更新方法 ---
    /**
     * 更新题目
     *
     * @param title
     * @param question
     */
    private fun updateQuestion(title: String, question: String?) {
        MagicianLogger.debugFormat(TAG, "updateQuestion: " + question)
        if (question.isNullOrEmpty()) return
        answerInfo.question = question
        // String sections compare by content, and updateKnowledge compares its array by content
        // too, so a fresh array with the same strings does not count as changed.
        if (!contentByType.containsKey(AnswerType.QUESTION) || question != contentByType[AnswerType.QUESTION]) {
            // A differing question adds another row rather than replacing the earlier one, and
            // bumps topItemIndex so the answer still goes below it.
            contentByType[AnswerType.QUESTION] = question
            items.add(
                ++topItemIndex,
                AnswerItem(AnswerType.QUESTION, title, MarkdownRenderer.toSpanned(question))
            )
            adapter.setItems(items)
            adapter.notifyItemInserted(topItemIndex)
        }
    }

    // 查找指定类型的位置
    private fun indexOfType(answerType: AnswerType): Int {
        // Linear scan that returns the first matching position, or -1 when no row has that type.
        if (items.isNotEmpty()) {
            repeat(items.size) {
                if (items[it].type == answerType) {
                    return it
                }
            }
        }
        return -1
    }

    /**
     * 更新分析
     *
     * @param analysis
     */
    private fun updateAnalysis(analysis: String?) {
        MagicianLogger.debugFormat(TAG, "updateAnalysis: " + analysis)
        if (analysis.isNullOrEmpty()) return
        answerInfo.analysis = analysis
        // The head row is added once, before the first analysis or steps row, so it sits above
        // them at the end of the list.
        addAiAnalysisHead()
        // In this mode the analysis body is replaced by a single auth row. Leaving the mode
        // removes the auth row and everything after it before the body is added.
        if (isMinorInParentMode()) {
            addAiAnalysisAuth()
        } else {
            removeAiAnalysisAuth()
            if (!contentByType.containsKey(AnswerType.AI_ANALYSIS) || analysis != contentByType[AnswerType.AI_ANALYSIS]) {
                contentByType[AnswerType.AI_ANALYSIS] = analysis
                items.add(
                    AnswerItem(
                        AnswerType.AI_ANALYSIS, ANALYSIS_TITLE, MarkdownRenderer.toSpanned(analysis)
                    )
                )
                adapter.notifyItemInserted(items.size - 1)
            }
        }
    }

    fun scrollToBottom() {
        scrollToPosition(adapter.itemCount - 1)
    }

    // 添加底栏
    private fun addFeedbackFooter() {
        // Without feedback support, completeLoading only removes the progress footer and nothing
        // replaces it.
        if (!supportFeedback) return
        feedbackFooter = LayoutInflater.from(context).inflate(
            R.layout.item_qa_part_feedback, null, false
        )
        feedbackFooter?.let {
            val feedbackView = it.findViewById<ProblemFeedbackView>(R.id.v_feedback)
            feedbackView?.let {
                it.setStatus(feedbackData?.helpful)
                it.callback = feedbackCallback
            }
        }
        // Replaces whatever footer the adapter has; a fresh view is inflated on each call.
        adapter.setFooterView(feedbackFooter!!)
    }

    // 保存滚动位置——带时间节流，间隔 >= SAVE_THROTTLE_MS 才实际保存
    private fun saveScrollPosition() {
        val now = System.currentTimeMillis()
        // For example, saves at 1000 ms and 1050 ms: the second returns early; a call at 1100 ms
        // saves again.
        if (now - lastSaveTime < SAVE_THROTTLE_MS) return
        lastSaveTime = now
        savedState = layoutManager.onSaveInstanceState()
    }

    fun finishProgress() {
        progressView?.cancel()
        // Only stops the progress animation; the footer itself stays until completeLoading.
        progressFinished = true
    }

    /**
     * Pauses the progress view, attaches the feedback footer if enabled, then detaches the
     * progress footer. progressFooter is always set by init, so the non-null assertion holds.
     */
    fun completeLoading() {
        progressFooter?.let {
            val view = it.findView<AnswerProgress>(R.id.v_answer_progress)
            view?.pause2()
        }
        addFeedbackFooter()
        // Removed after the feedback footer is set, so the list always ends with a footer when
        // feedback is supported.
        adapter.removeFooterView(progressFooter!!)
    }

    // --- 解析子项更新 ---
    /**
     * 更新 AI 解析标题
     */
    private fun addAiAnalysisHead() {
        // Keyed only by presence, so the head is never duplicated until reset or
        // removeAiAnalysisAuth clears it.
        if (!contentByType.containsKey(AnswerType.AI_ANALYSIS_HEAD)) {
            contentByType[AnswerType.AI_ANALYSIS_HEAD] = AI_ANALYSIS_TITLE
            items.add(
                AnswerItem(
                    AnswerType.AI_ANALYSIS_HEAD,
                    AI_ANALYSIS_TITLE,
                    AI_ANALYSIS_TITLE
                )
            )
            adapter.notifyItemInserted(items.size - 1)
        }
    }

    /**
     * 更新概念
     *
     * @param concept
     */
    private fun updateConcept(concept: String?) {
        MagicianLogger.debugFormat(TAG, "updateConcept: " + concept)
        if (concept.isNullOrEmpty()) return
        this.concept = concept
        if (!contentByType.containsKey(AnswerType.CONCEPT) || concept != contentByType[AnswerType.CONCEPT]) {
            contentByType[AnswerType.CONCEPT] = concept
            // Always position 0, pushing every existing row down one, which is why topItemIndex is
            // incremented after the insert.
            items.add(0, AnswerItem(AnswerType.CONCEPT, CONCEPT_TITLE, MarkdownRenderer.toSpanned(concept)))
            adapter.setItems(items)
            adapter.notifyItemInserted(0)
            // Keeps the question and answer insert positions pointing below the new concept row.
            topItemIndex++
        }
    }

    /**
     * 更新注意点
     *
     * @param attention
     */
    private fun updateAttention(attention: String?) {
        MagicianLogger.debugFormat(TAG, "updateAttention: " + attention)
        if (attention.isNullOrEmpty()) return
        this.attention = attention
        if (!contentByType.containsKey(AnswerType.ATTENTION) || attention != contentByType[AnswerType.ATTENTION]) {
            contentByType[AnswerType.ATTENTION] = attention
            // Position 1 assumes the concept row already sits at 0, as setKlData and reset call
            // updateConcept first.
            items.add(1, AnswerItem(AnswerType.ATTENTION, ATTENTION_TITLE, MarkdownRenderer.toSpanned(attention)))
            adapter.setItems(items)
            adapter.notifyItemInserted(1)
            topItemIndex++
        }
    }

    /**
     * 更新步骤
     *
     * @param step
     */
    private fun updateSteps(step: Step?) {
        val steps = step?.detail
        MagicianLogger.debugFormat(TAG, "updateSteps: " + steps)
        // Empty or missing detail leaves the view untouched and does not schedule completeLoading.
        if (steps.isNullOrEmpty()) return
        answerInfo.step = step
        addAiAnalysisHead()
        if (isMinorInParentMode()) {
            addAiAnalysisAuth()
        } else {
            removeAiAnalysisAuth()
            // The steps title row and the step rows share the same stored value but have separate
            // keys, so each is re-added on its own when its key is missing.
            if (!contentByType.containsKey(AnswerType.AI_ANALYSIS_STEPS_TITLE) || steps != contentByType[AnswerType.AI_ANALYSIS_STEPS_TITLE]) {
                contentByType[AnswerType.AI_ANALYSIS_STEPS_TITLE] = steps
                items.add(AnswerItem(AnswerType.AI_ANALYSIS_STEPS_TITLE, STEP_TITLE, STEP_TITLE))
                adapter.notifyItemInserted(items.size - 1)
            }
            // One row per step, each announced separately so the item animator shows them one by
            // one.
            if (!contentByType.containsKey(AnswerType.AI_ANALYSIS_STEP) || steps != contentByType[AnswerType.AI_ANALYSIS_STEP]) {
                contentByType[AnswerType.AI_ANALYSIS_STEP] = steps
                for (item in steps) {
                    items.add(
                        AnswerItem(
                            AnswerType.AI_ANALYSIS_STEP, STEP_TITLE,
                            StepDetailContent(item.no, item.title, item.content)
                        )
                    )
                    adapter.notifyItemInserted(items.size - 1)
                }
            }
            // The steps are treated as the final section: half a second later the progress footer
            // is swapped for the feedback footer. This is scheduled only outside parent mode.
            postDelayed({ completeLoading() }, 500)
        }
    }

    /**
     * 更新答案
     *
     * @param answer
     */
    private fun updateAnswer(answer: String?) {
        MagicianLogger.debugFormat(TAG, "updateAnswer: " + answer)
        if (answer.isNullOrEmpty()) return
        answerInfo.answer = answer
        if (!contentByType.containsKey(AnswerType.ANSWER) || answer != contentByType[AnswerType.ANSWER]) {
            contentByType[AnswerType.ANSWER] = answer
            // The position is computed fresh on each insert from the current top region.
            answerIndex = topItemIndex + 1
            items.add(answerIndex, AnswerItem(AnswerType.ANSWER, ANSWER_TITLE, MarkdownRenderer.toSpanned(answer)))
            adapter.notifyItemInserted(answerIndex)
        }
    }

    /**
     * 更新知识点
     *
     * @param knowledge
     */
    private fun updateKnowledge(knowledge: Array<String>?) {
        MagicianLogger.debugFormat(TAG, "updateKnowledge: " + knowledge)
        if (knowledge.isNullOrEmpty()) return
        answerInfo.knowledge = knowledge
        // contentEquals compares element by element; a stored value that is not an array casts to
        // null and counts as different.
        if (!contentByType.containsKey(AnswerType.KNOWLEDGE) || !knowledge.contentEquals(contentByType[AnswerType.KNOWLEDGE] as? Array<*>)) {
            contentByType[AnswerType.KNOWLEDGE] = knowledge
            items.add(AnswerItem(AnswerType.KNOWLEDGE, KNOWLEDGE_TITLE, knowledge))
            adapter.notifyItemInserted(items.size - 1)
        }
    }

    private var concept: String = ""
    private var attention: String = ""
    private var questionTitle: String = ""

    /**
     * Concept and attention come before the question so the case question, titled with CASE_TITLE,
     * lands below them.
     */
    fun setKlData(klData: KnowledgeData) {
        setAdapter(adapter)
        // Also stored in the concept field so reset() can rebuild the row.
        updateConcept(klData.info?.concept)
        updateAttention(klData.info?.attention)
        klData.question?.let {
            applyAnswerInfo(it, CASE_TITLE)
        }
        restoreScrollPosition()
    }

    override fun attachViewToParent(child: View?, index: Int, layoutParams: ViewGroup.LayoutParams?) {
        super.attachViewToParent(child, index, layoutParams)
        // Runs each time the RecyclerView attaches a child, re-applying the limit for the current
        // question number until progress finishes.
        if (!progressFinished) {
            progressView?.setLimitProgress(progressLimit(answerInfo.no))
        }
    }

    fun reset() {
        // Indexes and the dedup map are cleared together, so every section is inserted again from
        // scratch.
        topItemIndex = -1
        answerIndex = -1
        contentByType.clear()
        items.clear()
        // Concept and attention are replayed from the stored fields first, keeping them at
        // positions 0 and 1 before bindData adds the rest.
        updateConcept(concept)
        updateAttention(attention)
        bindData(answerInfo, questionTitle, feedbackData)
    }

    private fun removeAiAnalysisAuth() {
        contentByType.remove(AnswerType.AI_ANALYSIS_AUTH)
        // Only acts when an auth row exists.
        indexOfType(AnswerType.AI_ANALYSIS_AUTH).takeIf { it >= 0 }?.let { startPoint ->
            for (end in items.size - 1 downTo startPoint) {
                // Clearing each removed row's key lets that section, for example knowledge, be
                // inserted again later.
                contentByType.remove(items[end].type)
                if (end in items.indices) {
                    items.removeAt(end)
                }
            }
        }
    }

    private fun showProgressFooter() {
        // Inflated without a parent; the adapter supplies the layout context as a footer.
        progressFooter = LayoutInflater.from(context).inflate(R.layout.item_qa_part_progress, null, false)
        adapter.setFooterView(progressFooter!!)
        progressView?.let {
            it.setLimitProgress(MIN_PROGRESS_LIMIT)
            it.reset()
        }
    }

    private fun addAiAnalysisAuth() {
        // The title is a constant, so after the first insert this branch runs again only once the
        // key has been removed.
        if (!contentByType.containsKey(AnswerType.AI_ANALYSIS_AUTH) || AI_ANALYSIS_AUTH_TITLE != contentByType.get(AnswerType.AI_ANALYSIS_AUTH)) {
            contentByType.set(AnswerType.AI_ANALYSIS_AUTH, AI_ANALYSIS_AUTH_TITLE)
            items.add(
                AnswerItem(
                    AnswerType.AI_ANALYSIS_AUTH, AI_ANALYSIS_AUTH_TITLE, AI_ANALYSIS_AUTH_TITLE
                )
            )
            adapter.notifyItemInserted(items.size - 1)
        }
    }

    private fun progressLimit(no: Int): Int {
        // For example, no = 3 gives (35 / 3).toInt() = 11, no = 10 gives 3, raised to 5, and no =
        // 0 gives 40.
        return if (no <= 0) DEFAULT_PROGRESS_LIMIT else max(
            (35f / no).toInt(),
            MIN_PROGRESS_LIMIT
        )
    }

    private fun restoreScrollPosition() {
        // Does nothing until saveScrollPosition has stored a state at least once.
        savedState?.let { layoutManager.onRestoreInstanceState(it) }
    }

    /**
     * Binding the same info again adds nothing, since each section is checked against
     * contentByType; new non-empty fields are inserted.
     */
    fun bindData(info: AnswerInfo, title: String = QUESTION_TITLE, data: FeedbackData? = null) {
        setAdapter(adapter)
        questionTitle = title
        feedbackData = data
        // Order matters: the question and answer fill the top region before the analysis, steps
        // and knowledge rows are appended.
        applyAnswerInfo(info, title)
        restoreScrollPosition()
    }

    private fun applyAnswerInfo(info: AnswerInfo, title: String) {
        // Set before the updates so the scroll callback and progressLimit see the new number.
        answerInfo.no = info.no
        updateQuestion(title, info.question)
        updateAnswer(info.answer)
        updateAnalysis(info.analysis)
        updateSteps(info.step)
        updateKnowledge(info.knowledge)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription lasts only while the view is attached, so parent-auth events are
        // ignored while detached.
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedParentAuthEvent(event: ParentAuthEvent?) {
        // Rebuilds all rows so that parent-mode checks in updateAnalysis and updateSteps run again
        // against the new auth state.
        reset()
    }
}
