/*
 * Binds (label, String) pairs to filter popup rows, showing the label and reporting the clicked
 * pair to the listener.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R

class SubjectFilterPopupAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_filter_popup) {

    var listener: OnFilterItemClickListener<Pair<String, String>>? = null

    override fun convert(helper: BaseViewHolder, item: Pair<String, String>) {
        helper.setText(R.id.tv_text, item?.first ?: "")
        helper.getView<View>(R.id.vg_item_root).setOnClickListener {
            // The position is read at click time from layoutPosition, not captured when the row
            // was bound.
            listener?.onClicked(item ?: Pair("", ""), helper.layoutPosition)
        }
    }
}
