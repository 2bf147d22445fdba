/*
 * Shows image files as a multi-select grid. The selection is a map from list position to path,
 * with the first image preselected. Taps, selectAll and clearSelection each report the new count
 * and the selected paths to the optional listener. Callers query the state through hasSelection,
 * isAllSelected and getSelectedItems.
 */
package com.smart.scan.share.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.imageload.GlideImageLoader
import com.smart.scan.R
import com.smart.scan.databinding.ItemShareImgBinding
import java.io.File

class ShareImageAdapter(private val mContext: Context, private val mDataList: List<String>?, private val mListener: OnSelectListener? = null) :
    RecyclerView.Adapter<ShareImageAdapter.ViewHolder>() {

    /**
     * Keyed by position, so the same path at two positions counts as two selections.
     */
    private val mSelectItems = HashMap<Int, String>()

    class ViewHolder(dataBinding: ItemShareImgBinding) : RecyclerView.ViewHolder(dataBinding.root) {
        var binding = dataBinding
    }

    init {
        if (!mDataList.isNullOrEmpty()) {
            // Preselects the first image. The listener is not told about this initial state.
            mSelectItems[0] = mDataList[0]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.item_share_img,
            parent,
            false
        )
        return ViewHolder(binding as ItemShareImgBinding)
    }

    override fun getItemCount() : Int {
        return mDataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = mDataList?.get(position)
        if (url != null) {
            // Loads the file as a thumbnail, showing the rounded white drawable while it loads.
            GlideImageLoader.loadFileCached(mContext, holder.binding.imageView, File(url), R.drawable.shape_white_bg_radius_12, false)
            holder.binding.checkBox.isChecked = mSelectItems.containsKey(position)
            holder.binding.root.setOnClickListener {
                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                // Adds or removes the entry to match the new box state, then reports the count and
                // the current list.
                if (holder.binding.checkBox.isChecked) mSelectItems[position] = url else mSelectItems.remove(position)
                mListener?.onSelectChanged(mSelectItems.size, getSelectedItems())
            }
        }
    }

    fun selectAll() {
        // Writes every position, so afterwards the count equals the list size, whatever was
        // selected before.
        mDataList?.forEachIndexed { index, s -> mSelectItems[index] = s }
        mListener?.onSelectChanged(mSelectItems.size, getSelectedItems())
        notifyDataSetChanged()
    }

    fun isAllSelected() : Boolean {
        // Compares counts only. With no data and no selection, 0 == 0 gives true.
        return itemCount == mSelectItems.size
    }

    fun clearSelection() {
        mSelectItems.clear()
        mListener?.onSelectChanged(mSelectItems.size, getSelectedItems())
        notifyDataSetChanged()
    }

    fun hasSelection() : Boolean {
        return mSelectItems.size > 0
    }

    fun getSelectedItems() : List<String> {
        // The order follows HashMap iteration, not the list order.
        return mSelectItems.values.toList()
    }

    interface OnSelectListener {
        fun onSelectChanged(count: Int, items: List<String>?)
    }

}
