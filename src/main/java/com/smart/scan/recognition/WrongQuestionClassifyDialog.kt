/*
 * A bottom-anchored dialog where the user picks one subject from a grid and a level from 1 to 3,
 * then confirms through Listener. showDialog sets listener, subject and level before show().
 * onCreate then inflates the layout, and initViews pushes those preset values into the adapter and
 * the level views, so they must be set before the first show. The sure button checks both choices,
 * passes them to onSure and dismisses the dialog. The cancel button calls onCancel.
 */
package com.smart.scan.recognition

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils2 as ToastUtils
import app.util4.ClickGuard
import app.util4.ScreenUtils
import com.lib.base.util.ktx.lazyDialogView
import com.smart.scan.R
import com.smart.scan.widget.StudyLevelView
import kotlin.jvm.JvmStatic
import wrongnote.WrongNoteManager

class WrongQuestionClassifyDialog : Dialog, View.OnClickListener {
    val rvSubject by lazyDialogView<RecyclerView>(R.id.rv_subject)

    val levelFullyView by lazyDialogView<StudyLevelView>(R.id.v_level_fully)
    val levelPartlyView by lazyDialogView<StudyLevelView>(R.id.v_level_partly)
    val levelMissedView by lazyDialogView<StudyLevelView>(R.id.v_level_missed)

    val cancelView by lazyDialogView<TextView>(R.id.tv_cancel)
    val sureView by lazyDialogView<TextView>(R.id.tv_sure)

    private var subject: String? = null
    /**
     * 0 means no level is chosen, and confirming is refused while it stays 0.
     */
    private var level: Int = 0

    private var listener: Listener? = null

    /**
     * Assigned in initViews. On confirm, the subject is read from here, not from the subject
     * field.
     */
    private lateinit var mSubjectAdapter: SubjectAdapter

    constructor(context: Context) : this(context, R.style.Dialog_Common)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

    }

    constructor(context: Context, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        false,
        cancelListener
    )

    // Highlights the chosen level view and stores the matching level (1..3)
    private fun selectLevel(level: Int) {
        levelFullyView?.isSelected = level == 1
        levelPartlyView?.isSelected = level == 2
        levelMissedView?.isSelected = level == 3
        // this.level changes only when a view ends up selected. With 0, no view is highlighted and
        // level stays 0.
        if (levelFullyView?.isSelected == true) this.level = 1
        if (levelPartlyView?.isSelected == true) this.level = 2
        if (levelMissedView?.isSelected == true) this.level = 3
    }

    override fun dismiss() {
        // Any exception from the platform dismiss is printed and swallowed instead of reaching the
        // caller.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        // The subjects are laid out in a grid of 4 columns.
        rvSubject?.layoutManager = GridLayoutManager(context, 4)
        mSubjectAdapter = SubjectAdapter(WrongNoteManager.actions.getSubjects())
        rvSubject?.adapter = mSubjectAdapter

        levelFullyView?.setOnClickListener(this)
        levelPartlyView?.setOnClickListener(this)
        levelMissedView?.setOnClickListener(this)

        cancelView?.setOnClickListener(this)
        sureView?.setOnClickListener(this)

        // This runs after the adapter is attached, so the setter's notifyItemChanged calls reach
        // the bound list.
        mSubjectAdapter.selectedSubject = subject
        selectLevel(level)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.v_level_fully -> {
                selectLevel(1)
            }

            R.id.v_level_partly -> {
                selectLevel(2)
            }

            R.id.v_level_missed -> {
                selectLevel(3)
            }

            R.id.tv_cancel -> {
                listener?.onCancel()
                dismiss()
            }

            R.id.tv_sure -> {
                // Returns early when ClickGuard.isFastClick() is true.
                if (ClickGuard.isFastClick()) return
                val selectedSubject = mSubjectAdapter.selectedSubject
                // The subject is checked before the level. Each failure shows a short toast and
                // keeps the dialog open.
                if (selectedSubject.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请选择学科~")
                    return
                }
                if (level == 0) {
                    ToastUtils.showShortToast("请选择难度~")
                    return
                }
                // The value is non-null here because the empty check above would have returned
                // otherwise.
                listener?.onSure(mSubjectAdapter.selectedSubject!!, level)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gravity and animation are applied to the window before super.onCreate, so the dialog
        // slides in at the bottom.
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialog_anim_bottom)
        }
        super.onCreate(savedInstanceState)
        // The back key and touches outside do nothing, so only the cancel and sure buttons close
        // the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The content takes the full screen width and wraps its height.
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.dialog_wrong_question_classify,
                null
            ), ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        initViews()
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface Listener {
        fun onSure(subject: String, level: Int)
        fun onCancel()
    }

    companion object {
        @JvmStatic
        fun showDialog(
            activity: Activity,
            subject: String?,
            level: Int?,
            listener: Listener
        ) {
            // Errors from construction or show are printed and swallowed.
            try {
                val dialog = WrongQuestionClassifyDialog(activity)
                dialog.listener = listener
                dialog.subject = subject
                // A null level becomes 0, meaning no level is preselected.
                dialog.level = level ?: 0
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
