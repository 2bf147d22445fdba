/*
 * Renders invoice check results as name and value rows, selecting the name view when item.normal
 * is true and bounding the name's width by whether a value is present.
 */
package com.smart.scan.ui.adapter

import android.widget.TextView
import app.invoice.InvoiceVerifyInfoData as InvoiceVerifyInfo
import app.util4.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R

class InvoiceVerifyInfoAdapter :
    BaseQuickAdapter<InvoiceVerifyInfo, BaseViewHolder>(R.layout.item_invoice_verify_info) {

    /**
     * Both limits are pixels fixed when the adapter is built: the full screen width, and 150dp
     * converted to pixels for rows that also show a value.
     */
    private val unlimitedMaxWidth = ScreenUtils.getScreenWidth()
    private val limitedMaxWidth = ScreenUtils.dpToPx(150)

    override fun convert(holder: BaseViewHolder, item: InvoiceVerifyInfo) {
        item ?: return
        holder.getView<TextView>(R.id.tv_info_name)?.also {
            it.text = item.name
            it.isSelected = item.normal
            // Without a value the name may take the whole width
            it.maxWidth = if (item.value.isNullOrBlank()) {
                unlimitedMaxWidth
            } else {
                limitedMaxWidth
            }
        }
        holder.getView<TextView>(R.id.tv_info_value)?.also {
            it.text = item.value
        }
    }
}
