/*
 * Binds each FolderData to a folder row showing a rounded cover loaded from coverPath, the name
 * derived from folderPath and the file count; row taps go to the constructor callback.
 */
package com.smart.scan.ui.adapter

import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import app.util4.ClickGuard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.filepicker.data.FolderData
import com.smart.scan.R
import imageloader.GlideLoader

class ImageFolderAdapter(
    private val itemClickListener: (FolderData, Int) -> Unit
) : BaseQuickAdapter<FolderData, BaseViewHolder>(R.layout.item_image_folder) {

    override fun convert(helper: BaseViewHolder, data: FolderData) {
        if (data == null) {
            return
        }
        helper.getView<ImageView>(R.id.iv_cover)?.let {
            GlideLoader.loadRoundedUrlCorners(AppContextHolder.getContext(), it, data.coverPath, R.drawable.shape_fdfdfe_bg, false)
        }
        helper.setText(R.id.tv_folder_name, FolderData.getFolderNameFromPath(data.folderPath))
        helper.setText(R.id.tv_num_in_folder, data.fileNum.toString())
        helper.getView<View>(R.id.vg_item_root)?.setOnClickListener {
            // Taps that ClickGuard reports as too rapid are dropped, so one quick double tap
            // cannot fire the callback twice.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The position is read at tap time, not bind time, so it follows later moves; it can
            // be RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemClickListener(data, helper.adapterPosition)
        }
    }
}
