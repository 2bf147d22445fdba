/*
 * Shows the answer row's title, and then either the answer content or a parent authorization card,
 * chosen by isMinorInParentMode.
 */
package com.lib.aitutor.ui.adapter

import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import model.AnswerItem as PartData
import app.markdown.MarkdownRenderer
import app.text.isMinorInParentMode

class QAAnswerViewHolder(itemView: View) : QAViewHolder(itemView) {
    private var view: View = itemView

    val tvPartTitle: TextView by itemView.lazyViewById(R.id.tv_part_title)
    val tvPartContent: TextView by itemView.lazyViewById(R.id.tv_part_content)

    val vParentAuth: View by itemView.lazyViewById(R.id.v_parent_auth_card)

    override fun bind(partData: PartData) {

        tvPartTitle.text = partData.title

        // The mode is checked on every bind. Both branches set the visibility of both views,
        // because a recycled holder may still show the other state.
        if (isMinorInParentMode()) {
            vParentAuth.setVisible()
            tvPartContent.setGone()
        } else {
            vParentAuth.setGone()
            tvPartContent.setVisible()
            // Content must be a Spanned here, or the cast throws.
            MarkdownRenderer.renderSpanned(tvPartContent, partData.content as Spanned)
        }
    }
}
