/*
 * A centered confirmation dialog with a negative and a positive button. Each constructor calls
 * setupWindow, which centers the window on a transparent background and inflates the layout at its
 * natural size. show attaches listeners to both buttons before displaying the dialog. The negative
 * button only dismisses, while the positive one runs the onConfirm callback set by Launcher.launch
 * and then dismisses.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog2.BaseDialog
import app.util4.ClickGuard
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.lazyDialogView
import com.lib.scandb.R

/**
 * 定位引导弹窗
 */
class LocationGuideDialog : BaseDialog, View.OnClickListener {

    // ==================== 视图绑定 ====================
    private val negativeButton: TextView by lazyDialogView(R.id.tv_negative_button)
    private val positiveButton: TextView by lazyDialogView(R.id.tv_positive_button)

    /**
     * Null unless set by Launcher.launch; in that case the positive button only closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    // ==================== 构造函数 ====================
    constructor(context: Context) : this(context, R.style.Dialog_Common)

    /**
     * Every constructor path reaches setupWindow, so the layout exists before the lazy button
     * views are first read in show.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(context: Context, cancelable: Boolean)
        : this(context, cancelable, null)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
        : super(context, cancelable, cancelListener) {
        setupWindow()
    }

    // ==================== 窗口初始化 ====================
    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.CENTER)
            // Replacing the window background with a transparent drawable leaves only the inflated
            // layout's own drawing visible.
            setBackgroundDrawable(
                ContextCompat.getDrawable(context, com.lib.base.R.drawable.transparent)
            )
        }

        setContentView(
            LayoutInflater.from(context)
                .inflate(com.smart.scan.R.layout.dialog_location_guide, null, false),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // With both switched off, back presses and outside touches cannot close the dialog, so
        // only the two buttons can.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    // ==================== 事件绑定 ====================
    private fun bindClickListeners() {
        negativeButton.setOnClickListener(this)
        positiveButton.setOnClickListener(this)
    }

    // ==================== 点击事件 ====================
    override fun onClick(view: View?) {
        // Taps that follow too closely on an earlier one are ignored, so the confirm action cannot
        // run twice from one double tap.
        if (ClickGuard.isFastClick()) return

        when (view?.id) {
            R.id.tv_negative_button -> dismissDialog()

            R.id.tv_positive_button -> {
                // The callback runs while the dialog is still showing and the dismissal follows
                // it.
                onConfirm?.invoke()
                dismissDialog()
            }
        }
    }

    // ==================== 展示 ====================
    override fun show() {
        bindClickListeners()
        super.show()
    }

    // ==================== Launcher ====================
    companion object Launcher {

        /**
         * 显示定位引导弹窗并返回实例。
         */
        fun launch(
            context: Activity,
            onAction: () -> Unit
        ): LocationGuideDialog {
            // The callback is assigned before show, so it is already set when the buttons become
            // clickable.
            return LocationGuideDialog(context).also {
                it.onConfirm = onAction
                it.show()
            }
        }
    }
}
