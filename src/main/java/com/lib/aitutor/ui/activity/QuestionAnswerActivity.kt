/*
 * Shows the answers for a photographed set of questions. The top holds the question image with one
 * frame per question and a number strip; below is a resizable panel with one AnswerView page per
 * question in a ViewPager. QuestionAnswerViewModel drives the screen through LiveData observers
 * and an AnswerCallback. Image frames, number taps and page swipes all write the view model's
 * current number, and its observer moves the strip, image, pager and panel together. Question n
 * lives at index n-1 in both answerPageViews and the pager adapter.
 */
package com.lib.aitutor.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.R
import com.lib.aitutor.bean.AnswerInfo
import com.lib.aitutor.ui.dialog.KnowledgeDetailsDialog
import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog
import com.lib.aitutor.ui.viewmodel.QuestionAnswerViewModel
import com.lib.aitutor.ui.widget.AnswerView
import com.lib.aitutor.ui.widget.FlexNumberView
import com.lib.aitutor.ui.widget.MaskImageView
import com.lib.aitutor.ui.widget.ProblemFeedbackView
import com.lib.aitutor.utils.SimpleOnPageChangeListener
import com.lib.base.util.ktx.fadeIn
import com.lib.base.util.ktx.fadeOut
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.repo.FeedbackRepo
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import kotlinx.coroutines.launch
import app.logging.MagicianLogger as AppLogger
import app.listener.openAct
import app.util4.ClickGuard
import app.util4.ScreenUtils
import kotlin.jvm.JvmField

@Route(path = "/aitutor/activity/questionanswer", name = "答题页")
open class QuestionAnswerActivity : FeatureEntryActivity(), View.OnClickListener {
    /**
     * Set from the intent extra of the same name by the ARouter injector and passed to
     * viewModel.init; stays null when the extra is absent.
     */
    @JvmField @Autowired(name = "resultId")
    var resultId: String? = null

    /**
     * TOP uses the measured topPanelHeight, a white background and a hidden back button; MIDDLE is
     * 400dp and BOTTOM is 90dp, both gray.
     */
    private enum class PanelState {
        TOP, MIDDLE, BOTTOM
    }

    private val vgRoot: ViewGroup by lazyActivityViewById(R.id.vg_root)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val vgPlaceholder: FrameLayout by lazyActivityViewById(R.id.vg_placeholder)
    private val svImageContainer: ScrollView by lazyActivityViewById(R.id.sv_image_container)
    val ivQuestionImage: MaskImageView by lazyActivityViewById(R.id.iv_question_image)
    private val vQuestionNumber: FlexNumberView by lazyActivityViewById(R.id.v_question_number)
    private val ivPanelDrag: ImageView by lazyActivityViewById(R.id.iv_panel_drag)
    private val vAnswerContent: ViewGroup by lazyActivityViewById(R.id.inc_answer_content)
    private val vgBottomButton: ViewGroup by lazyActivityViewById(R.id.vg_bottom_button)
    private val ivGoDown: ImageView by lazyActivityViewById(R.id.iv_go_down)
    private val tvActionAgain: TextView by lazyActivityViewById(R.id.tv_action_again)
    private val vpAnswer: ViewPager by lazyActivityViewById(R.id.vp_answer)

    val viewModel: QuestionAnswerViewModel by lazyActivityViewModel(QuestionAnswerViewModel::class.java)
    private val answerPagerAdapter: AnswerPagerAdapter = AnswerPagerAdapter()
    /**
     * Pages in question order, grown by ensureAnswerPages and shrunk only by removeAnswerPage.
     */
    private val answerPageViews: ArrayList<AnswerView> = ArrayList()
    /**
     * Height of the fully opened panel; stays 0 until the first touch on the drag handle measures
     * it.
     */
    private var topPanelHeight = 0
    private var panelState = PanelState.MIDDLE

    private val answerScrollListener: (Int, Boolean) -> Unit = { position, visible ->
        // 只响应当前 position 的滑动事件
        if (position == viewModel.getCurrentNo()) {
            setGoDownVisible(visible)
        }
    }

    /**
     * ViewPager positions are 0-based and question numbers 1-based, so swiping to position 2
     * selects question 3.
     */
    private val answerPageChangedListener =
        object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.setCurrentNo(position + 1)
            }
        }

    /**
     * Each event hops into lifecycleScope, which runs on the main thread and is cancelled with the
     * activity, before it touches page views.
     */
    private val answerCallback =
        object : QuestionAnswerViewModel.AnswerCallback {
            override fun onAnswerStart(no: Int) {
                AppLogger.debugFormat(TAG, "onAnswerStart: $no")
                lifecycleScope.launch {
                    startAnswerPage(no)
                }
            }

            override fun onAnswerUpdate(info: AnswerInfo) {
                AppLogger.debugFormat(
                    TAG,
                    "onAnswerUpdate: ${info.no}, ${viewModel.getCurrentNo()}"
                )
                lifecycleScope.launch {
                    updateAnswerPage(info)
                }
            }

            override fun onAnswerAdd(info: AnswerInfo) {
                AppLogger.debugFormat(TAG, "onAnswerAdd: ${info.no}")
                lifecycleScope.launch {
                    updateAnswerPage(info)
                }
            }

            override fun onAnswerFinish(no: Int) {
                AppLogger.debugFormat(TAG, "onAnswerFinish: $no")
                lifecycleScope.launch {
                    finishAnswerPage(no)
                }
            }

            override fun onAnswerRemove(no: Int) {
                AppLogger.debugFormat(TAG, "onAnswerRemove: $no")
                // Removing a page shifts every later page down by one, so a current number that
                // pointed at the removed question falls back to question 1, and one after it
                // moves down with its page.
                lifecycleScope.launch {
                    // Read before the removal so the comparison uses the number the user was on.
                    val currentNo = viewModel.getCurrentNo()
                    removeAnswerPage(no)
                    if (currentNo == no) {
                        viewModel.setCurrentNo(1)
                    } else if (currentNo > no) {
                        viewModel.setCurrentNo(currentNo - 1)
                    }
                }
            }
        }

    override fun onClick(v: View?) {
        // A click is dropped when ClickGuard reports a fast repeat.
        if (v == null || ClickGuard.isFastClick()) {
            return
        }
        val id = v.id
        if (id == R.id.iv_go_down) {
            // getOrNull tolerates a current number of 0 or one past the last page.
            answerPageViews.getOrNull(viewModel.getCurrentNo() - 1)
                ?.scrollToBottom()
        } else if (id == R.id.tv_action_again) {
            // Starting over reopens the camera route with the same feature data, then closes this
            // screen.
            val data = featureData
            openAct("/aitutor/activity/questioncamera", data?.toOriginMap())
            finishSafely()
        } else if (id == R.id.iv_back) {
            finishSafely()
        }
    }

    private val knowledgeClicked: (name: String, qs: String) -> Unit = { name, qs ->
        KnowledgeDetailsDialog.show(this, name, qs)
    }

    /**
     * Helpful is marked at once; for unhelpful the view's status changes only inside the dialog's
     * result callback, together with the submission.
     */
    private val feedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.submitHelpfulFeedback()
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            ProblemFeedbackDialog.show(
                this@QuestionAnswerActivity,
                FeedbackRepo.instance.getFeatureList(type),
            ) { problem, feedback ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.submitUnhelpfulFeedback(problem, feedback)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set first, because every view field is looked up lazily from it.
        // initExtra runs after the views exist and before the view model is wired and initialised.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_answer)
        initView()
        initExtra()
        initViewModel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Frames on the image can only be selected, not moved or resized. Selecting one and
        // tapping a number both go through the view model, so its observer syncs the rest.
        ivQuestionImage.frameDragEnable = false
        ivQuestionImage.frameMoveEnable = false
        ivQuestionImage.onSelectedFrameChanged = { no: Int ->
            viewModel.setCurrentNo(no)
            vQuestionNumber.scrollToNumber(no)
        }
        vQuestionNumber.onNumberClicked = { pair ->
            setCurrentNo(pair.first)
            Unit
        }

        vpAnswer.adapter = answerPagerAdapter
        // Keeps one page on each side of the current one alive while swiping.
        vpAnswer.offscreenPageLimit = 1
        vpAnswer.addOnPageChangeListener(answerPageChangedListener)

        // Starts in the middle state before any data arrives.
        setPanelMiddle()

        ivBack.setOnClickListener(this)
        ivPanelDrag.setOnClickListener(this)
        tvActionAgain.setOnClickListener(this)
        ivGoDown.setOnClickListener(this)
        // Taps on the handle are handled inside this touch listener as panel toggles.
        ivPanelDrag.setOnTouchListener(PanelTouchListener())
    }

    open fun initExtra() {
    }

    private fun initViewModel() {
        // Set before viewModel.init at the end so answer events raised from then on reach this
        // activity.
        viewModel.answerCallback = answerCallback
        viewModel.getBitmapLiveData().observe(this, LiveDataObserver { bitmap ->
            ivQuestionImage.setImageBitmap(bitmap)
            Unit
        })
        viewModel.getQuestionCountLiveData().observe(this, LiveDataObserver { total ->
            if (total > 0) {
                ensureAnswerPages(total)
                answerPagerAdapter.setViews(answerPageViews)
                vAnswerContent.setVisible()
                vgBottomButton.setVisible()
                // A current number of 0 becomes 1; a count of 4 with currentNo 0 therefore selects
                // question 1.
                viewModel.setCurrentNo(Math.max(1, viewModel.getCurrentNo()))
                updateNumbers(total, viewModel.getCurrentNo())
            }
            // The number strip shows only for two or more questions.
            vQuestionNumber.setVisibility(if (total > 1) View.VISIBLE else View.GONE)
        })
        viewModel.getAnswersLiveData().observe(this, LiveDataObserver { infos ->
            restoreAnswerInfos(infos)
        })
        // Same steps as the count observer, except that the strip also marks which numbers were
        // right or wrong.
        viewModel.getProgressLiveData().observe(this, LiveDataObserver { progress ->
            val total = progress.total
            if (total > 0) {
                ensureAnswerPages(total)
                answerPagerAdapter.setViews(answerPageViews)
                vAnswerContent.setVisible()
                vgBottomButton.setVisible()
                viewModel.setCurrentNo(Math.max(1, viewModel.getCurrentNo()))
                vQuestionNumber.setNumbersWithStatus(
                    progress.rightPos.toTypedArray(),
                    progress.errorPos.toTypedArray(),
                    total,
                    viewModel.getCurrentNo()
                )
            }
            vQuestionNumber.setVisibility(if (total > 1) View.VISIBLE else View.GONE)
        })
        // Each change of the current number moves the strip, scrolls the image to that frame,
        // switches the pager page, rebinds that page and resets the panel to middle height.
        viewModel.getCurrentNoLiveData().observe(this, LiveDataObserver { num ->
            vQuestionNumber.scrollToNumber(num)
            scrollToCurrentAnswer()
            vpAnswer.setCurrentItem(num - 1)
            updateAnswerPage(viewModel.getCurrentAnswer())
            setPanelMiddle()
        })

        // Loading starts only after all observers and the callback are in place.
        viewModel.init(this, resultId, featureData)
    }

    private fun ensureAnswerPages(total: Int) {
        // Only grows: with 3 pages and a total of 5 it adds 2, and a smaller total keeps the extra
        // pages. Each new page gets the shared knowledge, scroll and feedback handlers, with
        // feedback support set from whether the feature type has options.
        if (answerPageViews.size < total) {
            val diff = total - answerPageViews.size
            for (i in 0 until diff) {
                val view = AnswerView(this)
                view.onKnowledgeClicked = knowledgeClicked
                view.onScroll = answerScrollListener
                view.feedbackCallback = feedbackCallback
                view.supportFeedback =
                    FeedbackRepo.instance.hasFeatureOptions(type)
                answerPageViews.add(view)
            }
        }
    }

    private fun scrollToCurrentAnswer() {
        // selectFrame returns the frame's top in the image; a negative value skips the scroll,
        // otherwise the container scrolls that top to its own top.
        val top = ivQuestionImage.selectFrame(viewModel.getCurrentNo())
        if (top >= 0.0f) {
            svImageContainer.scrollTo(0, top.toInt())
        }
    }

    private fun updateNumbers(total: Int, currentNo: Int) {
        vQuestionNumber.setNormalNumbers(total, currentNo)
    }

    private fun setCurrentNo(no: Int) {
        viewModel.setCurrentNo(no)
    }

    private fun updateAnswerPage(info: AnswerInfo?) {
        if (info == null) {
            return
        }
        // Numbers are 1-based: info.no 2 binds index 1, and a number past the pages created so far
        // is ignored.
        if (answerPageViews.size >= info.no) {
            val view = answerPageViews[info.no - 1]
            view.bindData(info, data = viewModel.getFeedback(info.no))
        }
    }

    private fun startAnswerPage(no: Int) {
        // Same bounds rule as updateAnswerPage: question no maps to index no-1.
        if (answerPageViews.size >= no) {
            answerPageViews[no - 1].finishProgress()
        }
    }

    private fun finishAnswerPage(no: Int) {
        // Same 1-based bounds rule; a number with no page is ignored.
        if (answerPageViews.size >= no) {
            answerPageViews[no - 1].completeLoading()
        }
    }

    private fun removeAnswerPage(no: Int) {
        // The list and the adapter drop the same index, so page n stays at n-1 in both. Later
        // pages shift down one, which onAnswerRemove mirrors in the current number.
        if (answerPageViews.size >= no) {
            answerPageViews.removeAt(no - 1)
            answerPagerAdapter.removePage(no - 1)
        }
    }

    private fun restoreAnswerInfos(infos: Map<Int, AnswerInfo>) {
        // Only answers carrying a position get a frame, drawn with their correctness; afterwards
        // the image scrolls to the current question's frame.
        for (info in infos.values) {
            val position = info.position
            if (position != null) {
                ivQuestionImage.addFrame(
                    info.no, position, info.correct
                )
            }
        }
        scrollToCurrentAnswer()
    }

    private fun setGoDownVisible(visible: Boolean) {
        if (visible) {
            ivGoDown.fadeIn()
        } else {
            ivGoDown.fadeOut()
        }
    }

    private fun togglePanel() {
        // A tap turns MIDDLE into BOTTOM and turns TOP or BOTTOM back into MIDDLE, so TOP is
        // reached only by dragging.
        when (panelState) {
            PanelState.TOP, PanelState.BOTTOM -> setPanelMiddle()
            PanelState.MIDDLE -> setPanelBottom()
        }
    }

    private fun setPanelTop() {
        panelState = PanelState.TOP
        vgRoot.setBackgroundColor(Color.WHITE)
        vgPlaceholder.setBackgroundColor(Color.WHITE)
        // Only layoutParams change here; the touch listener calls requestLayout after each state
        // change.
        vAnswerContent.layoutParams.height = topPanelHeight
        ivPanelDrag.setImageResource(R.drawable.ic_sliding_down)
        ivBack.setGone()
    }

    private fun setPanelMiddle() {
        panelState = PanelState.MIDDLE
        vgRoot.setBackgroundColor(Color.GRAY)
        vgPlaceholder.setBackgroundColor(Color.TRANSPARENT)
        vAnswerContent.layoutParams.height = ScreenUtils.dpToPx(400)
        ivPanelDrag.setImageResource(R.drawable.ic_sliding_middle)
        ivBack.setVisible()
    }

    private fun setPanelBottom() {
        panelState = PanelState.BOTTOM
        vgRoot.setBackgroundColor(Color.GRAY)
        vgPlaceholder.setBackgroundColor(Color.TRANSPARENT)
        vAnswerContent.layoutParams.height = ScreenUtils.dpToPx(90)
        ivPanelDrag.setImageResource(R.drawable.ic_sliding_up)
        ivBack.setVisible()
    }

    /**
     * Moving a finger on the handle resizes the answer panel pixel by pixel; on release the panel
     * snaps to a state chosen by its height.
     */
    private inner class PanelTouchListener : View.OnTouchListener {
        private var lastRawY = 0f
        private var dragOffset = 0f
        /**
         * Added when measuring topPanelHeight.
         */
        private val dragSlop: Int = ScreenUtils.dpToPx(9)

        // 切换状态的临界阈值=topPanelHeight*0.25 和 topPanelHeight*0.75
        private var bottomThreshold = 0.0f
        private var topThreshold = 0.0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null) {
                return true
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Measured once, on the first touch, when positions are laid out: from the
                    // placeholder's bottom to dragSlop past the bottom buttons' top. With 1600px,
                    // the thresholds become 400 and 1200.
                    if (topPanelHeight <= 0) {
                        topPanelHeight = vgBottomButton.top + dragSlop - vgPlaceholder.bottom
                        topThreshold = topPanelHeight * 0.25f
                        bottomThreshold = topPanelHeight * 0.75f
                    }
                    lastRawY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // Dragging down gives a positive offset and shrinks the panel by the same
                    // amount: 30px down turns 800 into 770. Only the latest move's delta is kept.
                    dragOffset = event.rawY - lastRawY
                    vAnswerContent.layoutParams.height =
                        vAnswerContent.height - dragOffset.toInt()
                    vAnswerContent.requestLayout()
                    updatePanelColors()
                    lastRawY = event.rawY
                }

                // dragOffset is reset to 0 after each drag release, so a press with no movement
                // reaches the tap branch.
                MotionEvent.ACTION_UP -> {
                    if (dragOffset == 0f) {
                        // 没有拖动时视为点击，切换面板状态
                        togglePanel()
                        vAnswerContent.requestLayout()
                        return true
                    }

                    val viewHeight = vAnswerContent.height.toFloat()
                    // With a 1600px top height, under 400 snaps to BOTTOM, over 1200 to TOP, and
                    // anything between to MIDDLE.
                    if (viewHeight < topThreshold) {
                        setPanelBottom()
                    } else if (viewHeight > bottomThreshold) {
                        setPanelTop()
                    } else {
                        setPanelMiddle()
                    }
                    vAnswerContent.requestLayout()
                    dragOffset = 0f
                }
            }
            return true
        }
    }

    private fun updatePanelColors() {
        // While dragging, the screen turns white like TOP once the panel's top reaches the
        // placeholder's bottom, and otherwise keeps the gray look.
        if (vAnswerContent.top <= vgPlaceholder.bottom) {
            vgRoot.setBackgroundColor(Color.WHITE)
            vgPlaceholder.setBackgroundColor(Color.WHITE)
        } else {
            vgRoot.setBackgroundColor(Color.GRAY)
            vgPlaceholder.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onDestroy() {
        // Frame positions go to the view model before teardown so it can save them.
        viewModel.applyPositionsAndSave(ivQuestionImage.frames)
        vpAnswer.removeOnPageChangeListener(answerPageChangedListener)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back from the opened panel only lowers it to the middle; every other state leaves
        // normally.
        if (panelState == PanelState.TOP) {
            setPanelMiddle()
            return
        }
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "QuestionAnswerActivity"
    }
}
