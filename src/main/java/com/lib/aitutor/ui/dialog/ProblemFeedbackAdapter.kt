/*
 * Binds each problem string to a chip TextView whose selected state mirrors the dialog's current
 * keyword, and tapping a chip makes that string the dialog's keyword.
 */
package com.lib.aitutor.ui.dialog

import android.widget.TextView

import app.listener.SafeClickListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aitutor.R

class ProblemFeedbackAdapter(
    private val dialog: ProblemFeedbackDialog,
    layoutResId: Int
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.tv_problem)?.apply {
            text = item.orEmpty()
            isSelected = dialog.matchesKeyword(item)
            // The dialog then rebinds every row, so only the tapped chip stays selected.
            setOnClickListener(SafeClickListener { dialog.applyKeyword(item) })
        }
    }
}
