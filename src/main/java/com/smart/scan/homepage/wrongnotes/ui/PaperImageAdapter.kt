/*
 * Binds image file paths to paper preview rows and loads each one through Glide with a white
 * placeholder.
 */
package com.smart.scan.homepage.wrongnotes.ui

import app.imageload.GlideImageLoader
import appcontext.AppContextHolder
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R

/**
 * toMutableList makes a new list, so later changes to the caller's list do not reach the adapter.
 */
class PaperImageAdapter(list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_paper_image, list.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        // An empty path shows the failure drawable and skips the loader.
        if (item.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_image_failed)
        } else {
            GlideImageLoader.loadFilePath(
                AppContextHolder.getAppContext(),
                item,
                imageView,
                R.drawable.shape_white_bg
            )
        }
    }
}
