/*
 * Shows a bottom-anchored dialog where the user types an extra instruction for a writing task,
 * with the task's subject and settings displayed above the input. The companion show builds the
 * dialog, and the constructor runs initWindow, which sets up the window and content view. show
 * then copies the caller's values into private fields and calls the overridden show, which runs
 * initView and updateContent to fill the views from those fields. The action button stays disabled
 * until the input holds non-blank text. Submitting passes the text to appendWriting, and the
 * free-writing link calls freeWriting; both then dismiss the dialog.
 */
package com.lib.aitutor.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listener.SafeClickListener
import app.toast.ToastUtils2
import app.util4.KeyboardUtils
import app.util4.ScreenUtils
import com.lib.aitutor.R
import com.lib.aitutor.ui.viewmodel.WritingConfData
import com.lib.aitutor.ui.widget.CounterEditView
import com.lib.aitutor.ui.widget.ExpandableTextView
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getTextOrEmpty
import com.lib.base.util.ktx.lazyDialogView
import com.lib.base.util.ktx.setDisabledWithAlpha
import com.lib.base.util.ktx.setEnabledWithAlphas
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import app.dialog2.BaseDialog

class WritingAppendDialog : BaseDialog {

    companion object {

        /**
         * Fields are assigned after construction but before dialog.show(), because the overridden
         * show reads subject, writingConf and writingType through updateContent; the dialog is
         * returned so the caller can keep a reference to it.
         */
        fun show(
            activity: Activity, writingType: String?, subject: String?,
            conf: WritingConfData?, appendWriting: (content: String) -> Unit,freeWriting:()->Unit
        ): WritingAppendDialog {
            val dialog = WritingAppendDialog(activity)
            dialog.activity = activity
            dialog.writingType = writingType
            dialog.subject = subject
            dialog.writingConf = conf
            dialog.appendWriting = appendWriting
            dialog.freeWriting=freeWriting
            dialog.show()
            return dialog
        }

        /**
         * Only the expand status hides the keyboard; contracting the subject text leaves the
         * keyboard as it is.
         */
        private fun WritingAppendDialog.onExpandStatusChanged(type: ExpandableTextView.StatusType) {
            if (type == ExpandableTextView.StatusType.STATUS_EXPAND) {
                KeyboardUtils.hideDialogKeyboard(this, activity)
            }
        }

    }

    /**
     * The getters further down read these lazy lookups; their first access happens in initView,
     * after initWindow has already set the content view.
     */
    private val closeIconLazy = lazyDialogView<ImageView>(R.id.iv_close)
    private val editBoxLazy = lazyDialogView<CounterEditView>(R.id.v_edit_box)
    private val actionLazy = lazyDialogView<TextView>(R.id.tv_action)
    private val freeWritingLazy = lazyDialogView<TextView>(R.id.tv_free_writing)
    private val articleSubjectLabelLazy = lazyDialogView<TextView>(R.id.tv_article_subject_label)
    private val articleSubjectLazy = lazyDialogView<ExpandableTextView>(R.id.tv_article_subject)

    private val configureGroupLazy = lazyDialogView<ViewGroup>(R.id.vg_configure)
    private val configure1Lazy = lazyDialogView<TextView>(R.id.tv_configure_1)
    private val configure2Lazy = lazyDialogView<TextView>(R.id.tv_configure_2)

    private var writingType: String? = null
    private var subject: String? = null
    private var activity: Activity? = null
    private var writingConf: WritingConfData? = null

    /**
     * No-op defaults let the click handlers call these without null checks when the dialog is
     * built directly through a constructor.
     */
    private var appendWriting:(content:String)->Unit={}
    private var freeWriting:()->Unit={}

    private val vEditBox: CounterEditView get() = editBoxLazy.value

    private val tvFreeWriting: TextView get() = freeWritingLazy.value

    private val tvArticleSubjectLabel: TextView get() = articleSubjectLabelLazy.value

    private val tvArticleSubject: ExpandableTextView get() = articleSubjectLazy.value

    private fun updateContent() {
        // A null or empty subject hides both the label and the text; otherwise the label is shown
        // and the text is handed to the expandable view.
        if (subject.isNullOrEmpty()){
            tvArticleSubjectLabel.setGone()
            tvArticleSubject.setGone()
        } else {
            tvArticleSubjectLabel.setVisible()
            tvArticleSubject.setContent(subject)
        }


        tvArticleSubject.setExpandOrContractClickListener {
            onExpandStatusChanged(it)
        }

        if (writingConf == null) {
            vgConfigure.setGone()
        } else {
            vgConfigure.setVisible()
            // A missing wordCount still shows the label with an empty value, giving just "字数：".
            tvConfigure1.text = "字数：${writingConf?.wordCount?.show ?: ""}"
            // The second setting depends on writingType: CHINESE_WRITING reads
            // writingConf.writingType, ENGLISH_WRITING reads grade, and any other value leaves the
            // line empty.
            tvConfigure2.text = if (writingType == "CHINESE_WRITING") {
                "文体：${writingConf?.writingType?.show ?: ""}"
            } else if (writingType == "ENGLISH_WRITING") {
                "学龄段：${writingConf?.grade?.show ?: ""}"
            } else {
                ""
            }
        }
    }


    private fun initView() {

        updateContent()

        vEditBox.hintText = "如：加强人物刻画"

        vEditBox.etInput.addTextChangedListener(

            object :TextWatcher{

                override fun afterTextChanged(editable: Editable?) {

                    // Re-reads the edit box instead of using the editable argument, and
                    // whitespace-only input counts as blank, so it keeps the button disabled.
                    val s = vEditBox.etInput.getTextOrEmpty()

                    tvAction.setEnabledWithAlphas(!(s.isNullOrBlank()))

                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )

        // Starts disabled because the box is empty; the watcher above enables it after the first
        // non-blank edit.
        tvAction.setDisabledWithAlpha()

        tvAction.setOnClickListener(SafeClickListener {

            // Blank input is checked again at click time: it shows a toast and keeps the dialog
            // open; otherwise the callback runs first and the dialog is dismissed after.
            val text=vEditBox.inputText

            if (text.isNullOrBlank()){

                ToastUtils2.showLongToast("请输入内容")

                return@SafeClickListener
            }else {

                appendWriting(text)

                dismissDialog()
            }

        })

        // Free writing ignores any typed text; it runs its callback and then closes the dialog.
        tvFreeWriting.setOnClickListener(
            SafeClickListener(

            doSth = {

                freeWriting()

                dismissDialog()

            }

        ))

        ivClose.setOnClickListener(
            SafeClickListener(

                doSth = {

                    dismissDialog()

                }

            ))

    }


    private val ivClose: ImageView get() = closeIconLazy.value

    private val tvConfigure1: TextView get() = configure1Lazy.value


    private val tvConfigure2: TextView get() = configure2Lazy.value

    private val tvAction: TextView get() = actionLazy.value

    private val vgConfigure: ViewGroup get() = configureGroupLazy.value


    /**
     * Uses the module's common dialog theme when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    /**
     * Both constructor paths that reach super call initWindow, so the layout exists before show or
     * initView runs.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initWindow()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initWindow()
    }

    /**
     * Anchors the window to the bottom, sizes the content to the full screen width with wrapped
     * height, and disables cancelling by back key and outside touch, so within this class the
     * dialog is dismissed only from the close icon, action and free-writing handlers.
     */
    private fun initWindow() {

        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom);   //设置动画入场效果
            setBackgroundDrawable(ContextCompat.getDrawable(this@WritingAppendDialog.context, R.drawable.shape_f6f8f9_bg_top_r19))
        }

        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_writing_append, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // 不允许用户键盘取消
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }

    /**
     * initView runs before super.show so the texts and listeners are in place before the dialog
     * appears; it runs again on every show call.
     */
    override fun show() {
        initView()
        super.show()
    }


}
