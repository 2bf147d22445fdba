/*
 * Keeps an ordered list of image paths and shows each one as a rounded thumbnail with a close
 * button. The close button removes a path, refreshes the whole list and reports the new size to
 * the DataSizeChangeListener. replaceData also reports the size, while swapItems reorders without
 * any callback. Tapping any thumbnail opens the big-image page with all current paths serialized
 * as JSON.
 */
package com.lib.aitutor.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lib.aitutor.R
import app.listener.openAct
import app.util4.ClickGuard
import app.util4.GsonUtils
import imageloader.GlideLoader

/**
 * 拍照结果适配器
 */

class HomeworkCropResultAdapter(var context: Context) : RecyclerView.Adapter<HomeworkCropResultAdapter.HomeworkViewHolder>() {

    /**
     * getDataCopy hands out a separate list, so changes a caller makes to that copy do not reach
     * this one.
     */
    private val data = ArrayList<String>()
    private var sizeChangeListener: DataSizeChangeListener? = null

    fun getDataSize(): Int {
        return data.size
    }

    fun getDataCopy(): ArrayList<String> {
        val list = ArrayList<String>()
        list.addAll(data)
        return list
    }

    /**
     * Out-of-range indices leave the list unchanged; neither the adapter nor the size listener is
     * notified here.
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        if (fromPosition >= 0 && fromPosition < data.size && toPosition >= 0 && toPosition < data.size) {
            val tmp = data[fromPosition]
            data[fromPosition] = data[toPosition]
            data[toPosition] = tmp
        }
    }

    /**
     * Only the size listener is called here; no notify method runs.
     */
    fun replaceData(newData: ArrayList<String>) {
        data.clear()
        data.addAll(newData)
        sizeChangeListener?.onSizeChange(data.size)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setSizeChangeListener(listener: DataSizeChangeListener) {
        this.sizeChangeListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: HomeworkViewHolder, position: Int) {
        // Skips binding when the position lies beyond the current list.
        if (position !in data.indices) return
        val imagePath = data[position]
        GlideLoader.loadRoundedUrl(context, holder.homeWorkImage, imagePath, 0, 0, false)
        holder.closeButton.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Removes the first equal path, not the bound position: with [a, b, a], closing
            // position 2 removes index 0 and leaves [b, a].
            data.remove(imagePath)
            notifyDataSetChanged()
            sizeChangeListener?.onSizeChange(data.size)
        }
        holder.itemView.setOnClickListener {
            // 拿到所有路径，跳到大图页
            if (data.isNotEmpty()) {
                val map = hashMapOf<String,String>()
                // All paths travel together as one JSON string under the key images.
                map["images"] = GsonUtils.convert2Json(data)
                openAct("/aitutor/activity/bigimage",map)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_home_work_thumbnail, parent, false)
        return HomeworkViewHolder(view)
    }

    interface DataSizeChangeListener {
        fun onSizeChange(size: Int)
    }

    class HomeworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes an item layout that lacks these ids fail as soon as the holder is created.
         */
        var homeWorkImage: ImageView = itemView.findViewById(R.id.iv_home_work)!!
        var closeButton: ImageView = itemView.findViewById(R.id.iv_close)!!
    }
}
