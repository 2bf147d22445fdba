/*
 * Shows each FilePickData as an image page: the constructor's list is copied with toMutableList
 * for the adapter, each bind hides the unable-to-preview overlay and loads the image, and a failed
 * load reveals that overlay.
 */
package com.smart.scan.ui.adapter

import appcontext.AppContextHolder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.base.imageloader.ImageLoadListener
import com.lib.filepicker.data.FilePickData
import com.smart.scan.R

class ImagePageAdapter(
    data: List<FilePickData>?
) : BaseQuickAdapter<FilePickData, BaseViewHolder>(R.layout.item_image_page, data?.toMutableList()) {

    override fun convert(helper: BaseViewHolder, data: FilePickData) {
        if (data == null) {
            return
        }
        val vgUnableToPreview = helper.getView<View>(R.id.vg_unable_preview)
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        // Reset before loading because a recycled holder may still show the overlay left by a
        // previous item's failed load.
        vgUnableToPreview.visibility = View.GONE
        data.show(
            AppContextHolder.getContext(),
            ivImage,
            R.drawable.shape_fdfdfe_bg,
            object : ImageLoadListener {
                override fun onLoadSuccess(drawable: Drawable?) {}

                override fun onLoadFail() {
                    vgUnableToPreview.visibility = View.VISIBLE
                }
            })
    }
}
