/*
 * Binds (label, Int) pairs to filter popup rows, showing the label and reporting the clicked pair
 * to the listener.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R

class LevelFilterPopupAdapter : BaseQuickAdapter<Pair<String, Int>, BaseViewHolder>(R.layout.item_filter_popup) {

    var listener: OnFilterItemClickListener<Pair<String, Int>>? = null

    override fun convert(helper: BaseViewHolder, item: Pair<String, Int>) {
        helper.setText(R.id.tv_text, item?.first ?: "")
        helper.getView<View>(R.id.vg_item_root).setOnClickListener {
            // layoutPosition is read when the click happens, so it gives the row's current
            // position.
            listener?.onClicked(item ?: Pair("", 0), helper.layoutPosition)
        }
    }
}
