/*
 * Shows the result of an arithmetic correction, loaded by resultId through
 * ArithmeticCorrectionViewModel. It draws a frame over the image for each question and lists the
 * questions marked wrong in a ViewPager of answer views, or shows a celebration and feedback panel
 * when every answer is right. A single 1-based current index in the view model ties the number
 * strip, the highlighted image frame and the pager page together, and all three write to it. Views
 * are set up in initView before the observers attach, and loadResult runs only after every
 * observer is registered.
 */
package com.lib.aitutor.ui.activity

import android.animation.Animator
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.R
import com.lib.aitutor.bean.Item
import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog
import com.lib.aitutor.ui.viewmodel.ArithmeticCorrectionViewModel
import com.lib.aitutor.ui.widget.ArithmeticAnswerView
import com.lib.aitutor.ui.widget.ArithmeticCorrectionImageView
import com.lib.aitutor.ui.widget.FlexNumberView
import com.lib.aitutor.ui.widget.ProblemFeedbackView
import com.lib.aitutor.utils.SimpleOnPageChangeListener
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.base.util.ktx.setVisibleOrGone
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.repo.FeedbackRepo
import com.lib.bizcommon.ui.activity.FeatureEntryActivity

import app.listener.openAct
import app.util4.ClickGuard
import app.util4.ScreenUtils

import kotlin.jvm.JvmField

@Route(
    path = "/aitutor/activity/arithmeticcorrection",
    name = "口算批改页面"
)
class ArithmeticCorrectionActivity : FeatureEntryActivity(), View.OnClickListener {
    companion object {
        const val TAG = "ArithmeticCorrectionActivity"
    }

    /**
     * Filled from the "resultId" intent extra by the generated injector, then passed to
     * loadResult.
     */
    @JvmField
    @Autowired(name = "resultId")
    var resultId: String? = null
    private val vgRoot by lazyActivityViewById<ViewGroup>(R.id.vg_root)
    private val ivBack by lazyActivityViewById<ImageView>(R.id.iv_back)
    private val vgPlaceholder by lazyActivityViewById<FrameLayout>(R.id.vg_placeholder)
    private val svImageContainer by lazyActivityViewById<ScrollView>(R.id.sv_image_container)
    private val ivArithmeticImage by lazyActivityViewById<ArithmeticCorrectionImageView>(R.id.iv_arithmetic_image)
    private val vQuestionNumber by lazyActivityViewById<FlexNumberView>(R.id.v_question_number)
    private val tvActionAgain by lazyActivityViewById<TextView>(R.id.tv_action_again)
    private val llErrorQuestionList by lazyActivityViewById<LinearLayout>(R.id.ll_bottom)
    private val flAllRight by lazyActivityViewById<FrameLayout>(R.id.fl_all_right)
    private val tvAllRightTxt by lazyActivityViewById<TextView>(R.id.tv_all_right)
    private val lottieDzView by lazyActivityViewById<LottieAnimationView>(R.id.lottie)
    private val vAllRightFeedback by lazyActivityViewById<ProblemFeedbackView>(R.id.v_all_right_feedback)
    private val vpAnswer by lazyActivityViewById<ViewPager>(R.id.vp_answer)
    private val answerAdapter = AnswerPagerAdapter()
    /**
     * Holds one answer view per wrong item, in pager order, and is rebuilt on each showItems call.
     */
    private val answerViews = ArrayList<ArithmeticAnswerView>()
    private val viewModel by lazyActivityViewModel(ArithmeticCorrectionViewModel::class.java)
    private val answerPageChangedListener = object : SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Pager positions are 0-based but the view model index is 1-based, so page 0 selects
            // question 1.
            viewModel.setCurrentIndex(position + 1)
        }
    }
    /**
     * Callback used by the per-question answer views; feedback goes to the question at the current
     * index.
     */
    private val feedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.submitHelpfulForCurrent()
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            // The status is set only when the user confirms in the dialog, so dismissing it leaves
            // the view unchanged.
            val optionList = FeedbackRepo.instance.getFeatureList(type)
            ProblemFeedbackDialog.show(
                this@ArithmeticCorrectionActivity,
                optionList
            ) { selectedProblem, suggestion ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.submitUnhelpfulForCurrent(selectedProblem, suggestion)
            }
        }
    }

    /**
     * Callback for the all-correct panel; unlike feedbackCallback it submits feedback for the
     * whole result.
     */
    private val allRightFeedbackCallback =
        object : ProblemFeedbackView.FeedbackCallback {
            override fun onHelpfulClicked(view: ProblemFeedbackView) {
                view.setStatus(FeedbackStatus.HELPFUL)
                viewModel.submitHelpfulFeedback()
            }

            override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
                val optionList = FeedbackRepo.instance.getFeatureList(type)
                ProblemFeedbackDialog.show(
                    this@ArithmeticCorrectionActivity,
                    optionList
                ) { selectedProblem, suggestion ->
                    view.setStatus(FeedbackStatus.UNHELPFUL)
                    viewModel.submitUnhelpfulFeedback(selectedProblem, suggestion)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_correction_result)
        initView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.getBitmapLiveData().observe(this) {
            ivArithmeticImage.setImageBitmap(it)
        }
        viewModel.getCorrectionData().observe(this) { data ->
            val items = data?.items
            if (items != null) {
                // The count comes from all items, not only the wrong ones, and frames are drawn
                // for all of them.
                tvAllRightTxt.setText(getString(R.string.all_right, items.size))
                buildFrames(items)
            }
        }
        viewModel.getAllCorrectLiveData().observe(this) { isAllCorrect ->
            if (isAllCorrect) {
                llErrorQuestionList.visibility = View.GONE
                flAllRight.visibility = View.VISIBLE
                lottieDzView.visibility = View.VISIBLE
                lottieDzView.playAnimation()
                // The panel appears only when the repo has feedback options for this feature type,
                // and it restores any saved answer.
                vAllRightFeedback.setVisibleOrGone(FeedbackRepo.instance.hasFeatureOptions(type))
                vAllRightFeedback.setStatus(viewModel.getDefaultFeedback()?.helpful)
            } else {
                llErrorQuestionList.visibility = View.VISIBLE
                flAllRight.visibility = View.GONE
                lottieDzView.visibility = View.GONE
                vAllRightFeedback.setGone()
            }
        }
        viewModel.getWrongItems().observe(this) { items ->
            if (items != null) {
                showItems(items)
            }
        }
        // ViewPager does not call onPageSelected again when it is already on the requested page.
        // This ends the round trip with answerPageChangedListener.
        viewModel.getCurrentIndexLiveData().observe(this) { currentIndex ->
            vQuestionNumber.scrollToNumber(currentIndex)
            scrollToAnswer()
            vpAnswer.setCurrentItem(currentIndex - 1)
        }
        // Called last, so data delivered right away already reaches every observer above.
        viewModel.loadResult(this, resultId, featureData)
    }

    private fun initView() {
        // Frames are display-only, so they cannot be dragged or moved.
        ivArithmeticImage.frameDragEnable = false
        ivArithmeticImage.frameMoveEnable = false
        // Tapping a frame passes its 1-based index, which selects the matching question and
        // number.
        ivArithmeticImage.onSelectedFrameChanged = {
            viewModel.setCurrentIndex(it)
            vQuestionNumber.scrollToNumber(it)
        }
        // The pair's first value is the tapped number, used directly as the 1-based index.
        vQuestionNumber.onNumberClicked = {
            selectPage(it.first)
        }
        vpAnswer.setAdapter(answerAdapter)
        vpAnswer.setOffscreenPageLimit(1)
        vpAnswer.addOnPageChangeListener(answerPageChangedListener)
        // The bottom list takes three fifths of the screen, for example 1440 px on a 2400 px
        // screen.
        llErrorQuestionList.layoutParams.height = ScreenUtils.getScreenHeight() * 3 / 5
        resetLayout()
        ivBack.setOnClickListener(this)
        tvActionAgain.setOnClickListener(this)
        // Hides the animation once it ends or is cancelled, so it no longer covers the result.
        lottieDzView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                lottieDzView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                lottieDzView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        vAllRightFeedback.setCallback(allRightFeedbackCallback)
        // Stays hidden until the all-correct observer decides whether to show it.
        vAllRightFeedback.setGone()
    }

    private fun selectPage(targetIndex: Int) {
        viewModel.setCurrentIndex(targetIndex)
    }

    private fun showItems(items: java.util.ArrayList<Item>) {
        val list = vQuestionNumber
        val size = items.size
        // Numbers the wrong questions 1..size, for example [1, 2, 3] for three wrong items.
        val intArray = Array<Int>(size) { i -> i + 1 }
        list.setNumbersWithStatus(emptyArray(), intArray, intArray.size, 1)
        buildAnswerViews(items)
        // Starts on the first wrong question, which triggers the current-index observer.
        viewModel.setCurrentIndex(1)
    }

    private fun buildAnswerViews(items: java.util.ArrayList<Item>) {
        answerViews.clear()
        for (i in items.indices) {
            answerViews.add(ArithmeticAnswerView(this).apply {
                this.feedbackCallback = this@ArithmeticCorrectionActivity.feedbackCallback
                // Saved feedback is looked up by the 1-based index i + 1, matching the question
                // number.
                bind(
                    type, items[i].itemString,
                    items[i].answer, viewModel.getFeedback(i + 1)
                )
            })
        }
        answerAdapter.setViews(answerViews)
    }

    fun scrollToAnswer() {
        // A negative y means no frame matched. The scroll is posted so it runs after the pending
        // layout pass.
        val selectY =
            ivArithmeticImage.selectFrameByIndex(viewModel.getCurrentIndex())
        if (selectY >= 0) {
            svImageContainer.post {
                svImageContainer.scrollTo(0, selectY.toInt())
            }
        }
    }

    private fun resetLayout() {
        vgRoot.setBackgroundColor(Color.GRAY)
        ivArithmeticImage.setVisible()
        // Collapses the placeholder to zero height so the image fills the space.
        vgPlaceholder.layoutParams.height = 0
        vgPlaceholder.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * regionIndex counts every item from 1, even skipped ones, because it is incremented before
     * the null check. selectIndex counts only the "NO" and "EMPTY" items that have coordinates.
     * For items [YES, NO, no coords, EMPTY], regions are 1, 2 and 4, the states are 1→1, 2→2 and
     * 4→2, and selection 1 maps to region 2 and selection 2 to region 4.
     */
    private fun buildFrames(items: List<Item>) {
        val regionIndexMap: MutableMap<Int, Array<Point>> = ArrayMap()
        val wrongIndexMap: MutableMap<Int, Int> = ArrayMap()
        val selectIndexMap: MutableMap<Int, Array<Point>> = ArrayMap()
        var regionIndex = 0
        var selectIndex = 1
        for (item in items) {
            regionIndex++
            val itemCoord = item.itemCoord
            if (itemCoord == null || itemCoord.x == null || itemCoord.y == null || itemCoord.width == null || itemCoord.height == null) {
                continue
            }
            val x = itemCoord.x!!
            val y = itemCoord.y!!
            val w = itemCoord.width!!
            val h = itemCoord.height!!
            // Corners run clockwise from the top-left and are truncated by toInt. For x=10, y=20,
            // w=30, h=5 they are (10,20), (40,20), (40,25) and (10,25).
            val region = arrayOf(
                Point(x.toInt(), y.toInt()), Point((x + w).toInt(), y.toInt()),
                Point(
                    (x + w).toInt(),
                    (y + h).toInt()
                ), Point(x.toInt(), (y + h).toInt())
            )
            regionIndexMap[regionIndex] = region
            // "YES" maps to state 1, "NO" or "EMPTY" to state 2 (and a selectable slot), and any
            // other value to 0.
            if ("YES" == item.item) {
                wrongIndexMap[regionIndex] = 1
            } else if ("NO" == item.item || "EMPTY" == item.item) {
                wrongIndexMap[regionIndex] = 2
                selectIndexMap[selectIndex] = region
                selectIndex++
            } else {
                wrongIndexMap[regionIndex] = 0
            }
        }
        // The casts hold at runtime because every map above was created as an ArrayMap.
        @Suppress("UNCHECKED_CAST")
        ivArithmeticImage.setFrameData(regionIndexMap as ArrayMap<Int, Array<Point?>>, wrongIndexMap as ArrayMap<Int, Int>, selectIndexMap as ArrayMap<Int, Array<Point?>>)
    }

    override fun onClick(v: View?) {
        // Ignores null views and clicks that ClickGuard reports as too fast.
        if (v == null || ClickGuard.isFastClick()) {
            return
        }
        val id = v.id
        if (id == R.id.tv_action_again) {
            // Opens the question camera with the same feature data, then closes this page.
            openAct(
                "/aitutor/activity/questioncamera",
                featureData?.toOriginMap()
            )
            finishSafely()
        } else if (id == R.id.iv_back) {
            finishSafely()
        }
    }

    override fun onDestroy() {
        // Releases the view model's bitmap before the activity is torn down.
        viewModel.recycleBitmap()
        super.onDestroy()
    }
}
