/*
 * Shows a scanned composition, lets the user edit its recognized text, and streams correction
 * comments into a comment panel that collects helpful or unhelpful feedback. onCreate binds the
 * views, reads the ScanResultBean and tab type from the intent, then registers LiveData observers
 * before calling viewModel.init. The status observer moves the bottom button between a dimmed,
 * unclickable state and an active one for each text and correction phase. A
 * CompositionCommentStreamer is built on the first correction result and then paused, resumed and
 * reset with the activity lifecycle.
 */
package com.lib.aitutor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.lib.aitutor.R
import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog
import com.lib.aitutor.ui.streamprint.CompositionCommentStreamer
import com.lib.aitutor.ui.viewmodel.CompositionCorrectViewModel
import com.lib.aitutor.ui.viewmodel.CompositionStatus
import com.lib.aitutor.ui.widget.CompositionCommentView
import com.lib.aitutor.ui.widget.HomeworkLoadingView
import com.lib.aitutor.ui.widget.LineEditText
import com.lib.aitutor.ui.widget.ProblemFeedbackView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.repo.FeedbackRepo
import com.smart.scan.dao.ScanResultBean
import app.listener.openAct
import app.listener.trimSpaces
import app.scan.result.toFeatureEntryData
import app.util4.ClickGuard
import app.util4.StatusBarHelper

class CompositionCorrectActivity : ImmersiveActivity(), View.OnClickListener {

    /**
     * Filled by parseIntent and read by initViewModel, the feedback callbacks and the click
     * handlers; its type selects which feedback problem options are offered.
     */
    private var scanResultBean: ScanResultBean? = null
    private var tabType: String? = null
    /**
     * Built on the first correction result and then reused, so every later chunk goes to the same
     * streamer and lifecycle calls reach it.
     */
    private var streamer: CompositionCommentStreamer? = null

    private val flTitle: FrameLayout by lazyActivityViewById(R.id.layout_title)
    private val etComposition: LineEditText by lazyActivityViewById(R.id.et_composition)
    private val loadingView: HomeworkLoadingView by lazyActivityViewById(R.id.v_loading)
    private val btnBottom: TextView by lazyActivityViewById(R.id.btn_bottom)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val commentLayout: ConstraintLayout by lazyActivityViewById(R.id.ctl_composition_comment)
    private val commentView: CompositionCommentView by lazyActivityViewById(R.id.composition_comment_view)
    private val viewModel by lazyActivityViewModel(CompositionCorrectViewModel::class.java)

    /**
     * Feedback on the comment as a whole. Helpful marks the view and submits at once with no
     * position. Unhelpful opens a dialog listing the problems for the bean's type, and the view is
     * marked and the report sent only inside the dialog's callback.
     */
    private val fullFeedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.submitHelpful()
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            ProblemFeedbackDialog.show(
                activity = this@CompositionCorrectActivity,
                problemList = FeedbackRepo.instance.getFeatureList(scanResultBean?.type)
            ) { reason, remark ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.reportProblem(reason, remark)
            }
        }
    }

    /**
     * Same flow as the whole-comment callback, but scoped to the current page of the comment view:
     * mPagePos + 1 makes the position one-based, so page 0 is reported as 1.
     */
    private val clauseFeedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.submitHelpful(commentView.mPagePos + 1)
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            ProblemFeedbackDialog.show(
                activity = this@CompositionCorrectActivity,
                problemList = FeedbackRepo.instance.getFeatureList(scanResultBean?.type)
            ) { reason, remark ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.reportProblem(
                    commentView.mPagePos + 1,
                    reason,
                    remark
                )
            }
        }
    }



    private fun initViewModel() = viewModel.apply {
        getLoadingResult().observe(this@CompositionCorrectActivity, Observer {
            if (it) {
                loadingView.visibility = View.VISIBLE
                loadingView.showLoading()
            } else {
                loadingView.visibility = View.GONE
                loadingView.stopLoadingAnimation()
            }
        })
        // Spaces are trimmed from the recognized content before it fills the editor.
        getCompositionResult().observe(this@CompositionCorrectActivity, Observer {
            etComposition.setText(it.content.trimSpaces())
        })
        // Only a true value switches the loading view to its empty state; false leaves it
        // unchanged.
        getFailedResult().observe(this@CompositionCorrectActivity, Observer {
            if (it) {
                loadingView.showEmpty()
            }
        })
        // Null comment results are skipped; the panel is made visible on the first non-null one
        // and filled with the view model's existing feedback.
        getCommentResult().observe(
            this@CompositionCorrectActivity,
            Observer {
                if (it != null) {
                    if (commentLayout.visibility == View.GONE) {
                        commentLayout.visibility = View.VISIBLE
                    }
                    commentView.setCommentData(it, true, getFeedbacks())
                }
            }
        )
        getCorrectResult().observe(
            this@CompositionCorrectActivity,
            Observer {
                // Lazy creation keeps one streamer for the activity's life, wired to the comment
                // view, the view model and the panel it shows or hides.
                if (streamer == null) {
                    streamer = CompositionCommentStreamer().apply {
                        setCommentView(commentView)
                        setViewModel(viewModel)
                        setContainer(commentLayout)
                    }
                }
                streamer?.consumeCommentData(it)
            }
        )
        // The three phases TEXT_START, TEXT_ERROR and CORRECT_START dim the button to 0.6 alpha
        // and make it unclickable; TEXT_END, CORRECT_END and CORRECT_ERROR restore full alpha and
        // clicks. Every handled phase except CORRECT_END hides feedback, and other statuses change
        // nothing.
        getStatusResult().observe(this@CompositionCorrectActivity, Observer {
            when (it) {
                CompositionStatus.TEXT_START -> {
                    btnBottom.isClickable = false
                    btnBottom.alpha = 0.6f
                    commentView.showFeedback = false
                }
                CompositionStatus.TEXT_ERROR -> {
                    btnBottom.isClickable = false
                    btnBottom.alpha = 0.6f
                    commentView.showFeedback = false

                }
                CompositionStatus.TEXT_END -> {
                    loadingView.visibility = View.GONE
                    btnBottom.isClickable = true
                    btnBottom.alpha = 1f
                    commentView.showFeedback = false
                }
                CompositionStatus.CORRECT_START -> {
                    commentLayout.visibility = View.VISIBLE
                    btnBottom.isClickable = false
                    btnBottom.alpha = 0.6f
                    commentView.showFeedback = false
                }
                CompositionStatus.CORRECT_END -> {
                    btnBottom.isClickable = true
                    // After a finished correction the same button offers full-text polishing;
                    // CORRECT_ERROR sets it back to starting a correction.
                    btnBottom.text = getString(R.string.full_text_polish)
                    btnBottom.alpha = 1f
                    // Feedback is shown with the options flag for the bean's type plus the
                    // feedback already recorded by the view model.
                    commentView.setFeedbackData(
                        FeedbackRepo.instance.hasFeatureOptions(scanResultBean?.type),
                        getFeedbacks()
                    )
                }
                CompositionStatus.CORRECT_ERROR -> {
                    btnBottom.isClickable = true
                    // A failed correction hides the whole comment panel again.
                    commentLayout.visibility = View.GONE
                    btnBottom.text = getString(R.string.start_to_correct)
                    btnBottom.alpha = 1f
                    commentView.showFeedback = false
                }
                else -> {

                }
            }
        })
        // Runs after every observer is registered and after parseIntent, so the view model
        // receives the bean read from the intent.
        init(scanResultBean)
    }

    private fun initView() {
        etComposition.setLineIcon(R.drawable.ic_line_in_edit)
        loadingView.setLoadingText("作文识别中…")
        loadingView.isClickable = true
        loadingView.showLoading()
        // The empty-state button reopens the question camera, passing the bean as a map when
        // present and null otherwise, and closes this screen in both cases.
        loadingView.setOnEmptyBtnClickListener(object : HomeworkLoadingView.OnEmptyBtnClickListener {
            override fun click() {
                // Rapid repeated taps are dropped.
                if (ClickGuard.isFastClick()) return
                if (scanResultBean != null) {
                    openAct(
                        "/aitutor/activity/questioncamera",
                        scanResultBean!!.toFeatureEntryData().toOriginMap()
                    )
                    finishSafely()
                } else {
                    openAct("/aitutor/activity/questioncamera", null)
                    finishSafely()
                }
            }
        })
        commentView.fullFeedbackCallback = fullFeedbackCallback
        commentView.clauseFeedbackCallback = clauseFeedbackCallback
        btnBottom.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }

    /**
     * A null intent returns early, leaving the bean and tab type null.
     */
    private fun parseIntent() {
        if (intent == null) return
        scanResultBean = intent.getParcelableExtra(EXTRA_BEAN)
        tabType = intent.getStringExtra(EXTRA_TAB_TYPE)
    }

    override fun onClick(view: View?) {
        // Both buttons share this listener, so the fast-click guard covers them together.
        if (view == null || ClickGuard.isFastClick()) return
        when (view.id) {
            R.id.btn_bottom -> {
                // The edited text is saved first, so the view model handles the bottom-button
                // click with the user's current wording.
                viewModel.saveContent(etComposition.text?.toString(), scanResultBean)
                viewModel.onBottomBtnClick(
                    this,
                    scanResultBean!!,
                    tabType
                )
            }
            R.id.iv_back -> finishSafely()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_composition_correct)
        // Must follow setContentView, because flTitle is looked up lazily by id in the inflated
        // layout.
        StatusBarHelper.adjustTitlePadding(flTitle)
        initView()
        parseIntent()
        // Called after parseIntent because it passes scanResultBean to viewModel.init.
        initViewModel()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Streaming state is cleared when the activity is destroyed. onPause and onResume only
        // pause and resume it.
        streamer?.resetAll()
    }

    override fun onPause() {
        super.onPause()
        // Streaming is only paused here and continues from the same state in onResume.
        streamer?.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        streamer?.resumeAll()
    }

    companion object {
        const val EXTRA_BEAN = "extra_bean"
        const val EXTRA_TAB_TYPE = "extra_tab_type"

        /**
         * Returns silently for a null context. FLAG_ACTIVITY_NEW_TASK lets a context that is not
         * an activity start this screen.
         */
        fun start(context: Context?, bean: ScanResultBean, tabType: String?) {
            if (context == null) return
            val intent = Intent(context, CompositionCorrectActivity::class.java).apply {
                putExtra(EXTRA_BEAN, bean)
                putExtra(EXTRA_TAB_TYPE, tabType)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
