/*
 * Binds a part that only shows a header, setting its text from the item's title on each bind.
 */
package com.lib.aitutor.ui.adapter

import android.view.View
import android.widget.TextView
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import model.AnswerItem as RemoteBeanConverter

class QATitleViewHolder(override val itemView: View) : QAViewHolder(itemView) {
    private val tvPartTitle: TextView by itemView.lazyViewById(R.id.tv_part_title)

    override fun bind(partData: RemoteBeanConverter) {
        tvPartTitle.text = partData.title
    }
}
