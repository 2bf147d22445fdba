/*
 * Shows a one-time guide dialog and remembers in PreferenceStore whether the user has turned it
 * off. Callers go through the companion show(), which reads the stored flag before building the
 * dialog. Every constructor ends in initView, which inflates the layout and wires the "no more
 * tips" toggle and the confirm button. Confirming writes the flag only when the toggle is
 * selected, then dismisses.
 */
package com.smart.scan.count

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.databinding.DialogCountGuideBinding
import app.util4.PreferenceStore
import app.util4.ScreenUtils

class CountGuideDialog : Dialog {

    /**
     * Assigned in initView, which each constructor reaches; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: DialogCountGuideBinding

    companion object {

        fun show(context: Context) {
            if (shouldShow()) {
                CountGuideDialog(context).show()
            }
        }

        // The guide is shown until the user confirms it with the "no more tips" box checked
        fun shouldShow(): Boolean {
            return !PreferenceStore.getBoolean("key_count_guide_has_shown", false)
        }

        fun markShown() {
            PreferenceStore.putBoolean("key_count_guide_has_shown", true)
        }
    }

    constructor(context: Context) : this(context, R.style.Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initView()
    }

    fun initView() {
        val inflater = LayoutInflater.from(context)

        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_count_guide,
            null,
            false
        )

        // Width is fixed at 320dp converted to pixels, and height wraps the content.
        setContentView(
            dataBinding.root,
            ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 320f), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        // Back can still cancel the dialog, but cancelling skips onConfirmClick, so the flag stays
        // unwritten and the guide returns.
        setCanceledOnTouchOutside(false)

        // The checkbox state lives in the image view's selected state and starts unselected on
        // every new dialog.
        dataBinding.ivNoMoreTips.isSelected = false
        dataBinding.layoutNoMoreTips.setOnClickListener { toggleSelected() }
        dataBinding.btnConfirm.setOnClickListener { onConfirmClick() }
    }

    private fun toggleSelected() {
        dataBinding.ivNoMoreTips.isSelected = !dataBinding.ivNoMoreTips.isSelected
    }

    private fun onConfirmClick() {
        // Confirming with the box unchecked only dismisses, so the next show() builds the dialog
        // again.
        if (dataBinding.ivNoMoreTips.isSelected) {
            markShown()
        }
        dismiss()
    }
}
