/*
 * Shows the available share formats as a single-choice list. The constructor keeps only six known
 * keys from the given set, in a fixed order, and preselects the first one. Binding turns each key
 * into a label and an icon through getFormatInfo. Checking a row moves mSelectPosition and redraws
 * every row, and the caller reads the result through getSelectedKey.
 */
package com.smart.scan.share.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.ItemShareFormatBinding

class ShareFormatAdapter(
    private val mContext: Context, private val mDataList: Set<String>?,
) : RecyclerView.Adapter<ShareFormatAdapter.ViewHolder>() {
    /**
     * Holds the accepted keys in the fixed order img, pdf, word, excel, ppt, txt, whatever order
     * the Set iterates in.
     */
    private val mKeys = ArrayList<String>()
    /**
     * An index into mKeys, or -1 while there is no selection.
     */
    private var mSelectPosition = -1
    
    class ViewHolder(dataBinding: ItemShareFormatBinding) : RecyclerView.ViewHolder(dataBinding.root) {
        var binding = dataBinding
    }

    init {
        // Keys other than the six below are dropped. If none match, the position stays -1 while
        // mKeys is empty.
        if (mDataList != null && mDataList.isNotEmpty()) {
            if (mDataList.contains("key_img")) mKeys.add("key_img")
            if (mDataList.contains("key_pdf")) mKeys.add("key_pdf")
            if (mDataList.contains("key_word")) mKeys.add("key_word")
            if (mDataList.contains("key_excel")) mKeys.add("key_excel")
            if (mDataList.contains("key_ppt")) mKeys.add("key_ppt")
            if (mDataList.contains("key_txt")) mKeys.add("key_txt")
            // Preselects the first accepted key. For a set {key_txt, key_pdf}, mKeys is [key_pdf,
            // key_txt] and key_pdf is selected.
            if (mKeys.isNotEmpty()) mSelectPosition = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.item_share_format,
            parent,
            false
        )
        return ViewHolder(binding as ItemShareFormatBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val key = mKeys[position]
        if (key != null) {
            val info = getFormatInfo(key)
            if (info.first.isNotEmpty()) {
                holder.binding.container.visibility = View.VISIBLE
                // Example: key_pdf gives the label "以PDF格式分享" and the file_im_pdf icon.
                holder.binding.textView.text = String.format("以%s格式分享", info.first)
                holder.binding.imageView.setImageResource(info.second)
            } else {
                holder.binding.container.visibility = View.GONE
            }
            // The check state is taken from mSelectPosition on every bind, so recycled views do
            // not keep a stale check.
            holder.binding.checkBox.isChecked = mSelectPosition == position
            holder.binding.root.setOnClickListener {
                // Tapping the selected row only unchecks the box. mSelectPosition stays the same,
                // so the row is checked again on the next rebind, and tapping cannot empty the
                // selection.
                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                if (holder.binding.checkBox.isChecked) {
                    mSelectPosition = position
                    // The full refresh clears the check on the previously selected row.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mKeys.size
    }

    fun getSelectedKey(): String {
        // Returns an empty string when none of the six keys was supplied.
        return if (mSelectPosition >= 0) mKeys[mSelectPosition] else ""
    }

    /**
     * Maps a key to its display name and drawable id. Unknown keys give ("", 0), and
     * onBindViewHolder hides those rows.
     */
    fun getFormatInfo(key: String): Pair<String, Int> {
        val formatName: String
        val formatRes: Int
        when (key) {
            "key_img" -> {
                formatName = "图片"
                formatRes = R.drawable.file_im_image
            }

            "key_pdf" -> {
                formatName = "PDF"
                formatRes = R.drawable.file_im_pdf
            }

            "key_word" -> {
                formatName = "WORD"
                formatRes = R.drawable.file_im_word
            }

            "key_excel" -> {
                formatName = "EXCEL"
                formatRes = R.drawable.file_im_excel
            }

            "key_ppt" -> {
                formatName = "PPT"
                formatRes = R.drawable.file_im_ppt
            }

            "key_txt" -> {
                formatName = "TXT"
                formatRes = R.drawable.file_im_txt
            }

            else -> {
                formatName = ""
                formatRes = 0
            }
        }
        return formatName to formatRes
    }

}
