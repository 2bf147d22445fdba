/*
 * Shows the subject strings as tappable items and keeps at most one of them selected in
 * selectedSubject. Tapping an item toggles it, and the setter redraws the old and new rows.
 */
package com.smart.scan.recognition

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R

class SubjectAdapter(list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_subject, list.toMutableList()) {

    var selectedSubject: String? = null
        set(value) {
            // The old value is read before the field changes so that the previous row can be
            // redrawn as unselected.
            val old = selectedSubject
            field = value
            // Refresh both the newly selected and the previously selected item
            if (!selectedSubject.isNullOrEmpty()) {
                notifyItemChanged(data.indexOf(selectedSubject))
            }
            if (!old.isNullOrEmpty()) {
                notifyItemChanged(data.indexOf(old))
            }
        }

    public override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_text, item ?: "")
        // Views are recycled, so the selected state is worked out again on every bind.
        helper.getView<View>(R.id.vg_item_root).isSelected = TextUtils.equals(selectedSubject, item)
        helper.getView<View>(R.id.vg_item_root).setOnClickListener { view ->
            if (view != null) {
                // Tapping the selected item clears the selection to null.
                view.isSelected = !view.isSelected
                selectedSubject = if (view.isSelected) {
                    item
                } else {
                    null
                }
            }
        }
    }
}
