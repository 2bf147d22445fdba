/*
 * Binds an answer part that holds a list of knowledge strings. It sets the title and fills a
 * wrapping row of items, and forwards each tapped string to onKnowledgeClicked.
 */
package com.lib.aitutor.ui.adapter

import appcontext.AppContextHolder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import model.AnswerItem as RemoteBeanConverter

class QAKnowledgeViewHolder(
    override val itemView: View,
    var onKnowledgeClicked: (String)->Unit
) : QAViewHolder(itemView) {

    private val tvTitle: TextView by itemView.lazyViewById(R.id.tv_knowledge_title)
    private val rvKnowledge: RecyclerView by itemView.lazyViewById(R.id.rv_knowledge)

    override fun bind(partData: RemoteBeanConverter) {
        // With no knowledge list, the method returns before touching any view.
        val knowledges = partData.knowledges ?: return
        tvTitle.text = partData.title

        rvKnowledge.layoutManager =
            FlexboxLayoutManager(AppContextHolder.getContext()).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
            }
        // A new adapter is built on each bind. The lambda reads onKnowledgeClicked at click time,
        // so reassigning the callback still takes effect.
        rvKnowledge.adapter = QAKnowledgeAdapter { knowledge,_ ->
              onKnowledgeClicked.invoke(knowledge)
        }.apply {
            updateData("", knowledges)
        }
    }
}
