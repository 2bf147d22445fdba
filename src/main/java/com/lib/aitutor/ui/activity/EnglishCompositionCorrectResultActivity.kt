/*
 * Shows an English composition beside its correction results and lets the user edit the text, copy
 * it and rate the result. onCreate sets up the views, reads the scan result from the intent and
 * then subscribes to the view model before calling init. Composition text and finished correction
 * data are applied in one pass. Incremental updates go through an EnglishCorrectionFragment that
 * writes into the same widgets and follows the activity's pause, resume and destroy. Status
 * changes enable or dim the bottom button and decide whether the feedback view appears.
 */
package com.lib.aitutor.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lib.aitutor.R
import com.lib.aitutor.bean.CompositionData
import com.lib.aitutor.bean.EnglishCompositionCorrectData
import com.lib.aitutor.ui.dialog.ProblemFeedbackDialog
import com.lib.aitutor.ui.streamprint.EnglishCorrectionFragment
import com.lib.aitutor.ui.viewmodel.EnglishCompositionCorrectResultViewModel
import com.lib.aitutor.ui.viewmodel.EnglishCompositionCorrectStatus
import com.lib.aitutor.ui.widget.HomeworkLoadingView
import com.lib.aitutor.ui.widget.LineEditText
import com.lib.aitutor.ui.widget.ProblemFeedbackView
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.repo.FeedbackRepo
import com.smart.scan.dao.ScanResultBean

import app.listener.trimSpaces
import app.text.countClauses
import app.text.countSentences
import app.util4.ClickGuard
import app.util4.StatusBarHelper

/**
 * Handles taps on both the bottom button and the back icon in its single onClick.
 */
class EnglishCompositionCorrectResultActivity : ImmersiveActivity(), View.OnClickListener {

    private var tabType: String? = null
    /**
     * Stays null until readIntentExtras runs; it is passed to viewModel.init and its type picks
     * the feedback options.
     */
    private var scanResult: ScanResultBean? = null

    // 订阅状态的UI
    private val titleLayout: FrameLayout by lazyActivityViewById(R.id.layout_title)
    /**
     * Made clickable in initViews, so while it is visible it takes the taps instead of the views
     * behind it.
     */
    private val loadingView: HomeworkLoadingView by lazyActivityViewById(R.id.v_loading)

    private val editComposition: LineEditText by lazyActivityViewById(R.id.et_composition)
    private val btnBottom: TextView by lazyActivityViewById(R.id.btn_bottom)

    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val scrollView: ScrollView by lazyActivityViewById(R.id.sv_center)
    private val totalDataView: TextView by lazyActivityViewById(R.id.tv_total_data)

    // 批改数据列表
    private val correctListLayout: ConstraintLayout by lazyActivityViewById(R.id.ctl_correct_list)
    private val modifySuggestView: TextView by lazyActivityViewById(R.id.tv_modify_suggest)
    private val wordErrorTitle: TextView by lazyActivityViewById(R.id.tv_word_error)
    private val wordErrorDes: TextView by lazyActivityViewById(R.id.tv_word_error_des)
    private val grammarErrorTitle: TextView by lazyActivityViewById(R.id.tv_grammar_error)
    private val grammarErrorDes: TextView by lazyActivityViewById(R.id.tv_grammar_error_des)
    private val optimizationSuggestTitle: TextView by lazyActivityViewById(R.id.tv_optimization_suggest)
    private val optimizationSuggestDes: TextView by lazyActivityViewById(R.id.tv_optimization_suggest_des)
    // 敏感词
    private val sensitiveWords: TextView by lazyActivityViewById(R.id.tv_sensitive_words)

    // 反馈
    private val feedbackView: ProblemFeedbackView by lazyActivityViewById(R.id.v_feedback)

    // 上一次滚动到的内容高度，只在内容变高时才继续滚动
    private var contentHeight = 0


    /**
     * Scoped to this activity, so the observers below and the stream printer share one instance.
     */
    private val viewModel by lazyActivityViewModel(EnglishCompositionCorrectResultViewModel::class.java)

    // 逐字显示
    private var streamPrinter: EnglishCorrectionFragment? = null

    /**
     * Registers every observer first and only then calls viewModel.init, so the first loading,
     * data and status values reach the views.
     */
    private fun initViewModel() {
        // 订阅状态
        viewModel.loadingLiveData.observe(this) { loading ->
            if (loading) {
                loadingView.visibility = View.VISIBLE
                loadingView.showLoading()
            } else {
                loadingView.visibility = View.GONE
                loadingView.stopLoadingAnimation()
            }
        }

        // Only true switches the loading view to its empty state with the retry button; false
        // leaves the current display as it is.
        viewModel.invalidInputLiveData.observe(this) { empty ->
            if (empty) {
                loadingView.showEmpty()
            }
        }


        // 初始化数据
        viewModel.correctDataLiveData.observe(this) { intent ->
            // 批改数据初始化完成后，UI还原
            intent ?: return@observe

            // Restores the whole correction at once, as opposed to the incremental path below.
            applyCorrectData(intent)
        }

        // 批改数据更新
        viewModel.correctDataUpdates.observe(this) { data ->
            data ?: return@observe

            // 流式打印
            if (streamPrinter == null) {
                // Built on the first update only and reused after that, so all later chunks go to
                // one printer that writes into the same views applyCorrectData fills.
                streamPrinter = EnglishCorrectionFragment().apply {
                    container = correctListLayout
                    wordSuggestView = modifySuggestView
                    wordTitleView = wordErrorTitle
                    wordDesView = wordErrorDes
                    grammarTitleView = grammarErrorTitle
                    grammarDesView = grammarErrorDes
                    suggestTitleView = optimizationSuggestTitle
                    suggestDesView = optimizationSuggestDes
                    viewModel = this@EnglishCompositionCorrectResultActivity.viewModel
                    scrollView = this@EnglishCompositionCorrectResultActivity.scrollView
                }
            }

            streamPrinter?.showCorrectData(data)
        }

        // 批改信息初始化完成后，UI还原
        viewModel.compositionLiveData.observe(this) {
            it ?: return@observe

            applyCompositionData(it)
        }

        // 订阅状态
        viewModel.statusLiveData.observe(this) { status ->
            when (status) {
                // On completion the loading view is hidden and the button is re-enabled. Feedback
                // is offered only when FeedbackRepo has options for this scan type, and it shows
                // any rating the view model already holds.
                EnglishCompositionCorrectStatus.END -> {
                    // 执行完毕回调

                    loadingView.visibility = View.GONE
                    btnBottom.isClickable = true
                    btnBottom.alpha = 1f

                    if (FeedbackRepo.instance.hasFeatureOptions(scanResult?.type)) {
                        val feedback = viewModel.feedback
                        feedbackView.setStatus(feedback?.helpful)
                        feedbackView.setCallback(feedbackCallback)
                        feedbackView.setVisible()
                    } else {
                        feedbackView.setGone()
                    }
                }

                // While a correction runs, the copy button is disabled and dimmed to 0.6 alpha,
                // and feedback is hidden.
                EnglishCompositionCorrectStatus.START -> {
                    // 执行开始回调
                    btnBottom.isClickable = false
                    btnBottom.alpha = 0.6f
                    feedbackView.setGone()
                }

                // Restores the button so the user can still copy the text after a failed
                // correction.
                EnglishCompositionCorrectStatus.ERROR -> {
                    // 执行错误回调
                    btnBottom.isClickable = true
                    btnBottom.alpha = 1f
                    feedbackView.setGone()
                }

                else -> {}
            }
        }

        // 批改错误回调
        viewModel.errorLiveData.observe(this) {
            // The emitted value is ignored; any error swaps the correction list for the
            // sensitive-words notice.
            sensitiveWords.visibility = View.VISIBLE
            correctListLayout.visibility = View.GONE
        }

        // Starts loading; scanResult is null if the intent carried no bean.
        viewModel.init(scanResult)
    }

    private fun initViews() {
        editComposition.setLineIcon(R.drawable.ic_line_in_edit)
        loadingView.setLoadingText("作文批改中…")
        loadingView.setEmptyText("作文批改失败啦")
        loadingView.setAgainBtnText("重新批改")
        loadingView.isClickable = true
        loadingView.showLoading()
        // Retry re-runs init with the same scan result, and ClickGuard drops rapid repeat taps.
        loadingView.setOnEmptyBtnClickListener(object : HomeworkLoadingView.OnEmptyBtnClickListener {
            override fun click() {
                if (ClickGuard.isFastClick()) return
                viewModel.init(scanResult)
            }
        })

        btnBottom.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }

    /**
     * Each of the three sections is shown only when its text is non-empty, and any shown section
     * also reveals the list container and the suggestion header. For example, with word "a" and
     * grammar null, only the word section is made visible, while the grammar views keep whatever
     * visibility they already had.
     */
    private fun applyCorrectData(intentCorrect: EnglishCompositionCorrectData) {
        // 修改建议

        var title = intentCorrect.word
        if (!title.isNullOrEmpty() && !TextUtils.isEmpty(title)) {
            correctListLayout.visibility = View.VISIBLE
            modifySuggestView.visibility = View.VISIBLE
            wordErrorTitle.visibility = View.VISIBLE
            wordErrorDes.text = title.trimSpaces()
        }

        title = intentCorrect.grammar
        if (!title.isNullOrEmpty() && !TextUtils.isEmpty(title)) {
            correctListLayout.visibility = View.VISIBLE
            modifySuggestView.visibility = View.VISIBLE
            grammarErrorTitle.visibility = View.VISIBLE
            grammarErrorDes.text = title.trimSpaces()
        }

        title = intentCorrect.suggest
        if (!title.isNullOrEmpty() && !TextUtils.isEmpty(title)) {
            correctListLayout.visibility = View.VISIBLE
            modifySuggestView.visibility = View.VISIBLE
            optimizationSuggestTitle.visibility = View.VISIBLE
            optimizationSuggestDes.text = title.trimSpaces()
        }

        // Scrolls only when the content has grown. For example, with contentHeight 0 and a child
        // height of 800, it stores 800 and scrolls to y 800; a later call at 800 does nothing, so
        // the user is not pulled back down repeatedly.
        if (viewModel.readingResultFile) {
            // ReadingResultFile，使用文字流式打印，需要滚动scrollview
            val height = scrollView.getChildAt(0).height
            if (height > contentHeight) {
                contentHeight = height
                // post defers the scroll until the UI thread has finished its current work.
                scrollView.post {
                    // 执行滚动到底的操作
                    scrollView.scrollTo(0, contentHeight)
                }
            }
        }

    }

    /**
     * Recounts words and sentences after every edit, so the totals track the user's changes to the
     * composition.
     */
    private fun addTextWatcher() {
        editComposition.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val word = countClauses(s?.toString())
                val sentence = countSentences(s?.toString())
                // Label reads as N个单词，M个句子 (N words, M sentences), built the same way as in
                // applyCompositionData.
                totalDataView.text = word.toString() + "个单词，" + sentence.toString() + "个句子"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * The bean and tab type are read under the keys that start() writes.
     */
    private fun readIntentExtras() {
        // 获取Intent中的数据
        val intent = intent
        intent ?: return

        scanResult = intent.getParcelableExtra<ScanResultBean>(EXTRA_BEAN)
        tabType = intent.getStringExtra(EXTRA_TAB_TYPE)
    }

    /**
     * Does nothing when the content is empty. Otherwise it trims the text, shows it and sets the
     * initial counts directly.
     */
    private fun applyCompositionData(intentComposition: CompositionData) {
        val content = intentComposition.content
        if (!TextUtils.isEmpty(content)) {
            val trimmedContent = content.trimSpaces()
            editComposition.setText(trimmedContent)
            editComposition.visibility = View.VISIBLE

            val word = countClauses(trimmedContent)
            val sentence = countSentences(trimmedContent)
            totalDataView.visibility = View.VISIBLE
            totalDataView.text =  word.toString() + "个单词，" + sentence.toString() + "个句子"

            // Attached after setText, so the initial fill does not trigger the watcher; the counts
            // above cover that first state.
            addTextWatcher()
        }
    }

    /**
     * A helpful rating is marked in the view at once and then submitted. An unhelpful rating opens
     * a dialog listing this scan type's features, and only the dialog's result marks the view and
     * submits the chosen feature and text.
     */
    private val feedbackCallback = object : ProblemFeedbackView.FeedbackCallback {
        override fun onHelpfulClicked(view: ProblemFeedbackView) {
            view.setStatus(FeedbackStatus.HELPFUL)
            viewModel.submitHelpfulFeedback()
        }

        override fun onUnhelpfulClicked(view: ProblemFeedbackView) {
            val featureList = FeedbackRepo.instance.getFeatureList(scanResult?.type)
            ProblemFeedbackDialog.show(this@EnglishCompositionCorrectResultActivity, featureList) { feature, s ->
                view.setStatus(FeedbackStatus.UNHELPFUL)
                viewModel.submitUnhelpfulFeedback(feature, s)
            }
        }
    }

    /**
     * Ignores null views and rapid repeat taps.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        if (ClickGuard.isFastClick()) return

        when (v.id) {
            // Copies the editor's current text, including any edits the user made.
            R.id.btn_bottom -> viewModel.copyTextToClipboard(editComposition.text!!)
            R.id.iv_back -> finishSafely()
        }
    }


    companion object {
        const val EXTRA_BEAN = "extra_bean"
        const val EXTRA_TAB_TYPE = "extra_tab_type"

        /**
         * Does nothing for a null context. FLAG_ACTIVITY_NEW_TASK allows the launch from a context
         * that is not an activity.
         */
        fun start(context: Context?, bean: ScanResultBean, tabType: String?) {
            if (context == null) return

            val intent = Intent(context, EnglishCompositionCorrectResultActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            intent.putExtra(EXTRA_TAB_TYPE, tabType)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false

        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_composition_correct_english)

        // Pads the title bar by the status bar height, because the status bar is styled directly
        // above it.
        StatusBarHelper.applyStatusBarPadding(titleLayout)

        initViews()

        // Must run before initViewModel, because viewModel.init reads scanResult.
        readIntentExtras()

        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the printer if streaming ever started; it is still null when only full data was
        // applied.
        streamPrinter?.resetAll()
    }

    override fun onPause() {
        super.onPause()
        // Printing pauses in onPause and resumes in onResume, so the two calls are symmetric.
        streamPrinter?.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        // Resumes printing that onPause paused; this is a no-op until the first update has created
        // the printer.
        streamPrinter?.resumeAll()
    }
}
