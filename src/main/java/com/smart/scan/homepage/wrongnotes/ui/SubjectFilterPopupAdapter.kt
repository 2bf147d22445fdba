package com.smart.scan.homepage.wrongnotes.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R

/**
 * Lists subject options as label and value pairs; only the label is shown.
 */
class SubjectFilterPopupAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_filter_popup) {

    var listener: OnFilterItemClickListener<Pair<String, String>>? = null

    override fun convert(helper: BaseViewHolder, item: Pair<String, String>?) {
        helper.setText(R.id.tv_text, item?.first ?: "")
        helper.setOnClickListener(R.id.vg_item_root) {
            // A null item is reported as a pair of empty strings, so the listener never sees null.
            listener?.onClicked(item ?: Pair("", ""), helper.layoutPosition)
        }
    }
}
