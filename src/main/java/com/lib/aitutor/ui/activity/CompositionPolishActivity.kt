/*
 * Shows an AI polish of a composition passed in by intent, and lets the user copy the edited text.
 * onCreate sets up the views, reads the ScanResultBean extra, subscribes to the view model and
 * then asks it to start polishing with that bean. The view model drives the screen through four
 * LiveData streams: a loading flag, a failure flag, the polished data and a status. Polished data
 * goes to a CompositionPolishFragment. It is created on the first result and handed this
 * activity's title, editor, list and scroll views. Its pause, resume and reset calls follow the
 * activity lifecycle.
 */
package com.lib.aitutor.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lib.aitutor.R
import com.lib.aitutor.bean.ChinesePolishData
import com.lib.aitutor.bean.Polish
import com.lib.aitutor.ui.streamprint.CompositionPolishFragment
import com.lib.aitutor.ui.viewmodel.CompositionPolishViewModel
import com.lib.aitutor.ui.viewmodel.PolishStatus
import com.lib.aitutor.ui.widget.HomeworkLoadingView
import com.lib.aitutor.ui.widget.LineEditText
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.smart.scan.dao.ScanResultBean

import app.listener.trimSpaces
import app.text.countWords
import app.util4.ClickGuard
import app.util4.ScreenUtils
import app.util4.StatusBarHelper

class CompositionPolishActivity :
    ImmersiveActivity(),
    View.OnClickListener {

    val mFlTitle: FrameLayout by lazyActivityViewById(R.id.layout_title)
    val mEditComposition: LineEditText by lazyActivityViewById(R.id.et_composition)
    val mLoadingView: HomeworkLoadingView by lazyActivityViewById(R.id.v_loading)
    val mCompositionTitle: TextView by lazyActivityViewById(R.id.tv_title)
    val mLlPolishList: LinearLayout by lazyActivityViewById(R.id.ll_polish_list)
    val mCtrPolishList: ConstraintLayout by lazyActivityViewById(R.id.ctl_polish_list)
    val mScroll: ScrollView by lazyActivityViewById(R.id.sv_center)
    val mBtnBottom: TextView by lazyActivityViewById(R.id.btn_bottom)
    val mTotalNum: TextView by lazyActivityViewById(R.id.tv_total_num)

    val mIvBack: ImageView by lazyActivityViewById(R.id.iv_back)

    /**
     * Stays null if the intent has no EXTRA_BEAN, and the view model is then initialised with
     * null.
     */
    private var scanResult: ScanResultBean? = null // 承载作文数据的类
    private var tabType: String? = null

    private val titleViews: ArrayList<TextView> = ArrayList() // 润色标题
    private val viewModel by lazyActivityViewModel(CompositionPolishViewModel::class.java)
    private var streamPrinter: CompositionPolishFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarMode(this, false)
        setContentView(R.layout.activity_composition_polish)
        StatusBarHelper.adaptStatusBarHeight(mFlTitle)

        initViews()
        // readIntentExtras must run before initViewModel, because initViewModel ends by passing
        // scanResult to viewModel.initialize; swapping the two would hand it null.
        readIntentExtras()
        initViewModel()
    }

    private fun initViews() {
        mEditComposition.setLineIcon(R.drawable.ic_line_in_edit)

        // These texts are for the overlay's loading state, its failure state and its retry button.
        mLoadingView.setLoadingText("作文润色中…")
        mLoadingView.setEmptyText("作文润色失败啦")
        mLoadingView.setAgainBtnText("重新润色")
        // Being clickable, the overlay takes touches itself, so views underneath do not react
        // while it is shown.
        mLoadingView.isClickable = true
        mLoadingView.showLoading()
        // The retry button on the failure view restarts polishing with the same bean. Taps that
        // ClickGuard reports as fast are dropped, so a burst of taps does not send several
        // requests.
        mLoadingView.setOnEmptyBtnClickListener(
            object : HomeworkLoadingView.OnEmptyBtnClickListener {
                override fun click() {
                    if (ClickGuard.isFastClick()) {
                        return
                    }
                    viewModel.initialize(scanResult)
                }
            },
        )

        bindEditTextWatcher()

        mBtnBottom.setOnClickListener(this)
        mIvBack.setOnClickListener(this)
    }

    /** 读取 intent 中传入的作文数据和类型 */
    private fun readIntentExtras() {
        intent?.let {
            scanResult = it.getParcelableExtra(EXTRA_BEAN)
            tabType = it.getStringExtra(EXTRA_TAB_TYPE)
        }
    }

    private fun bindEditTextWatcher() {
        mEditComposition.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable?) {
                    // 更新字数显示
                    val text = s?.toString()
                    val wordCount =
                        countWords(text)
                    // For example, a count of 120 shows "共120字", while a count of 0 hides the
                    // label instead of showing 共0字.
                    if (wordCount > 0) {
                        mTotalNum.visibility = View.VISIBLE
                        mTotalNum.text = "共" + wordCount + "字"
                    } else {
                        mTotalNum.visibility = View.GONE
                    }
                }
            },
        )
    }

    private fun initViewModel() {
        // True shows the overlay and restarts its loading animation. False hides the overlay and
        // stops the animation, so it does not keep running while hidden.
        viewModel.loadingState.observe(this) {
            if (it) {
                mLoadingView.visibility = View.VISIBLE
                mLoadingView.showLoading()
            } else {
                mLoadingView.visibility = View.GONE
                mLoadingView.stopLoadingAnimation()
            }
        }
        // Only true is acted on: the overlay switches to its failure state with the retry button.
        // False leaves the overlay as the loading flag set it.
        viewModel.failed.observe(this) {
            if (it) {
                mLoadingView.showEmpty()
            }
        }

        // Null results are ignored. The fragment is built and wired to the views and view model
        // once, on the first non-null result, and later results reuse it. Until data first
        // arrives, streamPrinter stays null and the lifecycle calls below do nothing.
        viewModel.polishResult.observe(this) { polishData: ChinesePolishData? ->
            if (polishData != null) {
                if (streamPrinter == null) {
                    streamPrinter = CompositionPolishFragment()
                    streamPrinter?.setCompositionTitle(mCompositionTitle)
                    streamPrinter?.setEditText(mEditComposition)
                    streamPrinter?.setPolishList(mLlPolishList)
                    streamPrinter?.setPolishContainer(mCtrPolishList)
                    streamPrinter?.setScrollView(mScroll)
                    streamPrinter?.setViewModel(viewModel)
                }
                streamPrinter?.showPolishData(polishData)
            }
        }

        // While polishing runs or after an error, the copy button is dimmed to 60% and is not
        // clickable. END hides the overlay and restores the button. A null or any other status
        // leaves the button as it is.
        viewModel.statusLiveData.observe(this) { polishStatus: PolishStatus? ->
            when (polishStatus) {
                PolishStatus.START -> {
                    mBtnBottom.isClickable = false
                    mBtnBottom.alpha = 0.6f
                }
                PolishStatus.END -> {
                    mLoadingView.visibility = View.GONE
                    mBtnBottom.isClickable = true
                    mBtnBottom.alpha = 1.0f
                }
                PolishStatus.ERROR -> {
                    mBtnBottom.isClickable = false
                    mBtnBottom.alpha = 0.6f
                }
                else -> {
                }
            }
        }
        // Starts the first polish request after every observer above is registered, using the bean
        // read from the intent.
        viewModel.initialize(scanResult)
    }

    private fun addPolishViews() {
        // 添加新的
        val titleView = TextView(this)
        mLlPolishList.addView(titleView)
        titleViews.add(titleView)
        titleView.setTextColor(Color.parseColor("#222222"))
        titleView.textSize = 15f
        titleView.setTypeface(null, Typeface.BOLD)
        // titleView的布局参数
        val titleLayoutParams = titleView.layoutParams as LinearLayout.LayoutParams
        titleLayoutParams.topMargin = ScreenUtils.dpToPx(17)
        titleLayoutParams.leftMargin = ScreenUtils.dpToPx(15)
        titleLayoutParams.rightMargin = ScreenUtils.dpToPx(15)

        val contentView = TextView(this)
        mLlPolishList.addView(contentView)
        contentViews.add(contentView)
        contentView.setTextColor(Color.parseColor("#222222"))
        contentView.textSize = 15f
        // TextView的布局参数
        val contentViewLayoutParams = contentView.layoutParams as LinearLayout.LayoutParams
        contentViewLayoutParams.topMargin = ScreenUtils.dpToPx(6)
        contentViewLayoutParams.leftMargin = ScreenUtils.dpToPx(15)
        contentViewLayoutParams.rightMargin = ScreenUtils.dpToPx(15)
    }

    private val contentViews = ArrayList<TextView>()

    private fun fillPolishes(polishes: List<Polish>) {
        var index = 0
        for (polish in polishes) {
            // 如果polish的title不为空 对应的titleView显示出来并填入对应的文字
            val currentIndex = index++
            if (currentIndex >= 0 && currentIndex < titleViews.size) {
                if (!TextUtils.isEmpty(polish.title)) {
                    titleViews[currentIndex].visibility = View.VISIBLE
                    titleViews[currentIndex].text = polish.title!!.trimSpaces()
                } else {
                    titleViews[currentIndex].visibility = View.GONE
                }
            }
            if (currentIndex >= 0 && currentIndex < contentViews.size) {
                if (!TextUtils.isEmpty(polish.content)) {
                    contentViews[currentIndex].visibility = View.VISIBLE
                    contentViews[currentIndex].text = polish.content!!.trimSpaces()
                } else {
                    contentViews[currentIndex].visibility = View.GONE
                }
            }
        }
    }

    /**
     * Taps first pass ClickGuard. The bottom button copies the editor's current contents through
     * the view model, and the back icon closes the activity.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (ClickGuard.isFastClick()) {
                return
            }
            when (it.id) {
                R.id.btn_bottom -> {
                    // While the status is START or ERROR the button is not clickable, so taps do
                    // not reach here during those states.
                    viewModel.copyToClipboard(mEditComposition.text!!)
                }

                R.id.iv_back -> {
                    finishSafely()
                }
            }
        }
    }

    /**
     * Clears the fragment's printing state when the screen is destroyed; if no result ever arrived
     * there is nothing to clear.
     */
    override fun onDestroy() {
        super.onDestroy()
        streamPrinter?.resetAll()
    }

    override fun onPause() {
        super.onPause()
        // Printing pauses in onPause and resumes in onResume, so each pause is matched by a
        // resume, with or without a stop in between.
        streamPrinter?.pauseAll()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the pauseAll call in onPause.
        streamPrinter?.resumeAll()
    }

    companion object {
        /**
         * These keys are shared by start and readIntentExtras, and both must use the same
         * constants.
         */
        const val EXTRA_BEAN = "extra_bean"
        const val EXTRA_TAB_TYPE = "extra_tab_type"

        /**
         * Does nothing when context is null. FLAG_ACTIVITY_NEW_TASK lets callers launch the screen
         * from a non-Activity context. The bean travels as a Parcelable under EXTRA_BEAN and
         * tabType as a string.
         */
        fun start(context: Context?, bean: ScanResultBean, tabType: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, CompositionPolishActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            intent.putExtra(EXTRA_TAB_TYPE, tabType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
