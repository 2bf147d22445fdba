/*
 * Lists chosen ImagePickData as thumbnails; selectedData marks one of them with the selected image
 * state and a visible mask, and a remove tap hands the item to removeListener.
 */
package com.smart.scan.ui.adapter

import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import app.util4.ClickGuard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R

class ImagePreviewSelectedAdapter(
    private val removeListener: (ImagePickData) -> Unit
) : BaseQuickAdapter<ImagePickData, BaseViewHolder>(R.layout.item_image_preview_selected) {

    /**
     * Assigning redraws every row because both the previously and the newly highlighted item must
     * be rebound; matching uses ImagePickData's equals.
     */
    var selectedData: ImagePickData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, data: ImagePickData) {
        if (data == null) {
            return
        }
        helper.getViewOrNull<ImageView>(R.id.iv_image)?.also {
            data.show(
                AppContextHolder.getContext(),
                it,
                R.drawable.shape_fdfdfe_bg
            )
            it.isSelected = data == selectedData
        }
        helper.getViewOrNull<ImageView>(R.id.iv_select_mask)?.also {
            it.visibility = if (data == selectedData) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        helper.getViewOrNull<ImageView>(R.id.iv_remove)?.also {
            it.setOnClickListener { _ ->
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                removeListener.invoke(data)
                // Rebinds all rows after the callback; this adapter's list is not edited here, so
                // any removal has to happen inside removeListener.
                notifyDataSetChanged()
            }
        }
    }
}
