/*
 * Shows a title and rendered Spanned content for the concept, attention, question and AI analysis
 * rows that QAAdapter maps to this layout.
 */
package com.lib.aitutor.ui.adapter

import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import model.AnswerItem as PartData
import app.markdown.MarkdownRenderer

class QAContentViewHolder(itemView: View) : QAViewHolder(itemView) {
    private var view:View = itemView

    val tvPartTitle: TextView by itemView.lazyViewById(R.id.tv_part_title)
    val tvPartContent: TextView by itemView.lazyViewById(R.id.tv_part_content)

    override fun bind(partData: PartData) {

        tvPartTitle.text = partData.title
        // Content must be a non-null Spanned, or the cast throws.
        MarkdownRenderer.renderSpanned(tvPartContent, partData.content as Spanned)
    }
}
