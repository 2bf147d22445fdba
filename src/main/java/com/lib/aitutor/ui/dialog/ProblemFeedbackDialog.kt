/*
 * Shows a bottom-anchored dialog where the user picks one problem chip from a flex-wrapped list
 * and types up to 50 characters of feedback, then hands both to a callback. The companion show
 * stores the list and callback, then calls show, whose override runs initView to bind the adapter
 * and listeners just before the window appears. The constructors run setupWindow to set gravity,
 * animation, background and content view. The adapter reads the current pick through
 * matchesKeyword and changes it through applyKeyword. Each change rebinds the chips and
 * re-evaluates the submit button.
 */
package com.lib.aitutor.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import appcontext.AppContextHolder
import app.listener.SafeClickListener
import app.util.StringUtils2
import app.util4.ScreenUtils

import com.google.android.flexbox.FlexboxLayoutManager
import com.lib.aitutor.R
import com.lib.aitutor.ui.widget.CounterEditView
import app.dialog2.BaseDialog
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.lazyDialogView
import com.lib.base.util.ktx.setDisabledWithAlpha
import com.lib.base.util.ktx.setEnabledWithAlphas

class ProblemFeedbackDialog : BaseDialog {

    private var activity: ComponentActivity? = null
    private var keyword: String? = null
    private val ivClose by lazyDialogView<ImageView>(R.id.iv_close)
    private val rvProblem by lazyDialogView<RecyclerView>(R.id.rv_problem)
    private val cetFeedback by lazyDialogView<CounterEditView>(R.id.cet_feedback)
    private val tvSubmit by lazyDialogView<TextView>(R.id.tv_submit_feedback)
    private var problemList = listOf<String>()
    /**
     * Built at construction with this dialog so chips can query and change the selection, but its
     * data is only filled in initView.
     */
    private val adapter = ProblemFeedbackAdapter(
        this,
        R.layout.item_problem
    )
    /**
     * Stays a no-op until the companion show assigns the caller's callback, which receives the
     * picked problem and the typed text.
     */
    private var onSubmit = { _: String, _: String -> }

    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    /**
     * A pick only ever replaces the selection, so tapping the chosen chip again leaves it
     * selected. Every chip is rebound so the previous one loses its selected state.
     */
    fun applyKeyword(item: String?) {
        keyword = item
        adapter.notifyDataSetChanged()
        updateSubmitState()
    }

    fun matchesKeyword(item: String?) = keyword == item

    private fun initView() {
        rvProblem.layoutManager = FlexboxLayoutManager(AppContextHolder.ctx())
        // Gives the adapter a new mutable list built from problemList rather than problemList
        // itself.
        adapter.setNewData(problemList.toMutableList())
        rvProblem.adapter = adapter
        tvSubmit.setDisabledWithAlpha()
        cetFeedback.hintText =
            AppContextHolder.ctx().getString(R.string.problem_feedback_hint)
        cetFeedback.maxCount = 50
        cetFeedback.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
        ivClose.setOnClickListener(SafeClickListener { dismissDialog() })
        tvSubmit.setOnClickListener(SafeClickListener {
            // With no chip picked, the first argument is an empty string.
            onSubmit(keyword.orEmpty(), cetFeedback.inputText)
            dismissDialog()
        })
    }

    private fun setupWindow() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialog_anim_bottom)
            it.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.shape_white_bg_top_r19)
            )
        }
        // The content spans the full screen width, and its height wraps the layout.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_problem_feedback, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    // Submit is enabled once a problem is picked or some feedback text is typed
    private fun updateSubmitState() {
        tvSubmit.setEnabledWithAlphas(
            keyword != null || StringUtils2.isBlank(
                cetFeedback.inputText
            ).not()
        )
    }

    override fun show() {
        // Views are bound before super.show, so the list and callback from the companion show must
        // already be set.
        initView()
        super.show()
    }

    companion object {
        /**
         * Fields are assigned inside apply before also calls show, which is the order initView
         * relies on. The dialog is returned already showing.
         */
        fun show(
            activity: ComponentActivity,
            problemList: List<String>,
            onSubmit: (String, String) -> Unit,
        ) = ProblemFeedbackDialog(activity).apply {
            this.activity = activity
            this.problemList = problemList
            this.onSubmit = onSubmit
        }.also { dialog -> dialog.show() }
    }
}
