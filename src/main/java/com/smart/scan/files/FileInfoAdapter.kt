/*
 * Shows a list of FilePickData entries as RecyclerView rows, each with an icon, name, update time
 * and size. setItems replaces the whole list and triggers a full rebind. Each bound row passes
 * taps on to the optional listener, along with that row's data.
 */
package com.smart.scan.files

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.file.pick.FileTypeChecker

import com.lib.filepicker.data.FilePickData
import com.smart.scan.R
import com.smart.scan.databinding.ItemFileInfoBinding

class FileInfoAdapter(
    private val mContext: Context,
    private val mListener: OnClickListener? = null
) : RecyclerView.Adapter<FileInfoAdapter.ViewHolder>() {

    /**
     * Null entries are allowed. They count toward the row count, but onBindViewHolder leaves their
     * row unchanged.
     */
    private val items = ArrayList<FilePickData?>()

    class ViewHolder(
        var dataBinding: ItemFileInfoBinding
    ) : RecyclerView.ViewHolder(dataBinding.layoutItem)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding =
            DataBindingUtil.inflate<ItemFileInfoBinding>(
                inflater, R.layout.item_file_info, parent, false
            )
        return ViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null or empty argument leaves the adapter empty.
     */
    fun setItems(newItems: List<FilePickData?>?) {
        items.clear()
        if (!newItems.isNullOrEmpty()) {
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position]?.let { data ->
            holder.dataBinding.ivFileIcon.setImageResource(
                FileTypeChecker.getFileIconRes(data.getFileName())
            )
            holder.dataBinding.tvFileName.text = data.getFileName()
            holder.dataBinding.tvUpdateTime.text = data.getFormattedUpdatedTime()
            holder.dataBinding.tvFileSize.text = data.getFormattedFileSize()

            // The click lambda captures this row's data. Binding a non-null item to the holder
            // again replaces that lambda with one for the new item.
            holder.dataBinding.layoutItem.setOnClickListener {
                mListener?.onClicked(data)
            }
        }
    }

    interface OnClickListener {
        fun onClicked(data: FilePickData)
    }
}
