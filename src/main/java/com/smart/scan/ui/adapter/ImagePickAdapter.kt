/*
 * Binds each ImagePickData to a grid cell whose selection state lives in ImagePickViewModel,
 * fetched through viewModelInvoke on every bind and tap instead of being stored. Thumbnail taps go
 * to imageClickListener with the current adapter position, taps on the select icon call
 * toggleImage, and the icon's selected state mirrors containsImage. The format label is always
 * hidden.
 */
package com.smart.scan.ui.adapter

import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util4.ClickGuard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.ui.viewmodel.ImagePickViewModel

class ImagePickAdapter(
    private val imageClickListener: (ImagePickData, Int) -> Unit,
    private val viewModelInvoke: () -> ImagePickViewModel
) : BaseQuickAdapter<ImagePickData, BaseViewHolder>(R.layout.item_image_pick), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, data: ImagePickData) {
        if (data == null) {
            return
        }
        helper.getView<ImageView>(R.id.iv_image)?.let { ivImage ->
            data.show(AppContextHolder.getContext(), ivImage, R.drawable.shape_fdfdfe_bg)
            ivImage.setOnClickListener {
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                imageClickListener(data, helper.adapterPosition)
            }
        }
        helper.getView<ImageView>(R.id.iv_select)?.let {
            // Set only here while binding; toggleImage below does not touch this view, so the icon
            // changes once the row is rebound.
            it.isSelected = viewModelInvoke().containsImage(data)
            it.setOnClickListener {
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                viewModelInvoke().toggleImage(data)
            }
        }
        helper.getView<TextView>(R.id.tv_image_format)?.let {
            it.visibility = View.GONE
        }
    }
}
