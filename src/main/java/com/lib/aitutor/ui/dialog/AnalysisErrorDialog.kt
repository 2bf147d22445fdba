/*
 * Shows a bottom error dialog with a close icon and an action button. Each constructor styles the
 * window and sets the content view, and show attaches the click listeners. The companion helper
 * stores the callback before showing, so the action button runs the callback and then closes the
 * dialog.
 */
package com.lib.aitutor.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listener.SafeClickListener
import app.util4.ScreenUtils
import com.lib.aitutor.R
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.lazyDialogView
import app.dialog2.BaseDialog

class AnalysisErrorDialog : BaseDialog {


    private val ivClose: ImageView by lazyDialogView(R.id.iv_close)
    private val tvAction: TextView by lazyDialogView(R.id.tv_action)
    /**
     * Defaults to a no-op, so tapping the action without a callback only dismisses the dialog.
     */
    private var onAction: ()->Unit = {}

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

    private fun setupWindow(){
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.shape_white_bg_top_r19))
        }
        // Inflated with a null parent, so the size is given here: the full screen width, with the
        // height wrapping the content.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_analysis_error, null, false)
        setContentView(
            contentView,
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Neither the back key nor an outside tap closes it, so it is closed through the buttons
        // or from code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun initView() {
        ivClose.setOnClickListener(SafeClickListener{
             dismissDialog()
        })
        tvAction.setOnClickListener(SafeClickListener{
            onAction.invoke()
            dismissDialog()
        })
    }

    override fun show() {
        // Runs before each showing, when the content view set in the constructor already exists.
        initView()
        super.show()
    }

    companion object {

        fun show(activity: Activity, onAction: () -> Unit): AnalysisErrorDialog {
            return AnalysisErrorDialog(activity).apply {
                this.onAction = onAction
                show()
            }
        }
    }
}
