/*
 * Shows one analysis step: the number as plain text, and the title and body through
 * MarkdownRenderer.
 */
package com.lib.aitutor.ui.adapter

import android.view.View
import android.widget.TextView
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import model.AnalysisStep
import model.AnswerItem as PartData
import app.markdown.MarkdownRenderer

class QAAiAnalysisStepViewHolder(
    itemView: View,
):QAViewHolder(itemView) {
    private var view: View = itemView

    val tvNumber: TextView by itemView.lazyViewById(R.id.tv_detail_number)
    val tvTitle: TextView by itemView.lazyViewById(R.id.tv_detail_title)
    val tvContent: TextView by itemView.lazyViewById(R.id.tv_detail_content)

    override fun bind(partData: PartData) {
        // If the content is null, bind returns and the recycled views keep their old text. Content
        // that is not an AnalysisStep makes the cast throw.
        val analysisStep = partData.content as AnalysisStep? ?: return
        tvNumber.text = analysisStep.number
        MarkdownRenderer.setMarkdown(tvTitle, analysisStep.title)
        MarkdownRenderer.setMarkdown(tvContent, analysisStep.content)
    }
}
