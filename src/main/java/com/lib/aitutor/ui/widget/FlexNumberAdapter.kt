/*
 * Binds each (number, type) pair to a tab TextView whose background and text colors come from the
 * type, marks the tab selected when its number equals selectedPos, and forwards taps to
 * onNumberClicked.
 */
package com.lib.aitutor.ui.widget

import app.color.backgroundResFor
import app.color.textColorStateFor
import app.listener.SafeClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aitutor.R
import com.lib.aitutor.R.id as ViewIds

import android.widget.TextView

internal class FlexNumberAdapter(
    private var onNumberClicked: (Pair<Int, NumberType>) -> Unit
) : BaseQuickAdapter<Pair<Int, NumberType>, BaseViewHolder>(R.layout.layout_question_number_tab) {
    /**
     * Compared with each item's number, not its adapter position, so selecting 1 highlights the
     * tab numbered 1; setting it redraws every row.
     */
    var selectedPos = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: Pair<Int, NumberType>) {
        if (item == null) return
        val tv = helper.getView<TextView>(ViewIds.tv_question_num_tab) ?: return
        tv.setBackgroundResource(backgroundResFor(item.second))
        tv.setTextColor(textColorStateFor(item.second))
        tv.text = "${item.first}"
        tv.isSelected = item.first == selectedPos
        tv.setOnClickListener(SafeClickListener {
            onNumberClicked(item)
        })
    }
}
