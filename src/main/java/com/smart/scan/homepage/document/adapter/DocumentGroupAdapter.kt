/*
 * Binds DocumentGroup items to rows showing an icon, a name and a count, with a fixed fallback
 * label when the name is null. Row taps go to callback.onItemClicked. In selectMode, a select icon
 * toggles the item's selected flag and calls selectedStatusChange, and the bulk methods also call
 * it.
 */
package com.smart.scan.homepage.document.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R
import app.document2.DocumentGroup
import app.util4.ClickGuard

class DocumentGroupAdapter :  BaseQuickAdapter<DocumentGroup, BaseViewHolder>(R.layout.item_document_group) {

    /**
     * Read only while binding, so rows already on screen change only after a rebind.
     */
    var selectMode = false
    var callback: GroupCallback? = null

    override fun convert(helper: BaseViewHolder, item: DocumentGroup) {
        if (item == null) return

        helper.getView<View>(R.id.vg_root).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            callback?.onItemClicked(item)
        }

        helper.setImageResource(R.id.iv_icon, item.iconResId)
        helper.setText(R.id.tv_name, item.name ?: "其他")
        helper.setText(R.id.tv_count, "${item.count}")

        helper.getView<View>(R.id.iv_select)?.run {
            visibility = if (selectMode) {
                // The icon is set now and again after each toggle, so the row updates without a
                // rebind.
                helper.setImageResource(R.id.iv_select, if (item.selected) R.drawable.icon_select else R.drawable.icon_un_select)
                helper.getView<View>(R.id.iv_select).setOnClickListener {
                    if (ClickGuard.isFastClick()) return@setOnClickListener
                    item.selected = !item.selected
                    helper.setImageResource(R.id.iv_select, if (item.selected) R.drawable.icon_select else R.drawable.icon_un_select)
                    callback?.selectedStatusChange()
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }

    /**
     * Does nothing when data is null; otherwise clears all flags, redraws and notifies.
     */
    fun deselectAll() {
        data?.let { list ->
            list.forEach { it.selected = false }
            notifyDataSetChanged()
            callback?.selectedStatusChange()
        }
    }

    fun selectAll() {
        data?.forEach { it.selected = true }
        callback?.selectedStatusChange()
    }

    /**
     * False when nothing is selected or the list is empty.
     */
    fun hasSelection() = data?.find { it.selected } != null


    interface GroupCallback {
        fun onItemClicked(item : DocumentGroup)
        fun selectedStatusChange()
    }

}
