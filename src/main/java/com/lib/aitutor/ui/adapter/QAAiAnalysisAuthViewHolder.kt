/*
 * Holds the AI analysis authorization row; bind leaves the inflated layout unchanged.
 */
package com.lib.aitutor.ui.adapter

import android.view.View
import model.AnswerItem as PartData

class QAAiAnalysisAuthViewHolder(itemView: View) : QAViewHolder(itemView) {
    private var view: View = itemView

    override fun bind(partData: PartData) {
    }
}
