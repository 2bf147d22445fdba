/*
 * Shows a question-and-answer breakdown as a list of AnswerItem rows of mixed kinds.
 * onCreateViewHolder compares each view type against AnswerType ordinals and picks a layout and a
 * matching QAViewHolder subclass, and convert hands each item to that holder's bind. New lists go
 * through setItems to a background differ that drives the row updates. The knowledge-click
 * callback is passed on only to knowledge rows.
 */
package com.lib.aitutor.ui.adapter

import appcontext.AppContextHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDiffer
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.lib.aitutor.R
import model.AnswerItem

class QAAdapter(

    list: MutableList<AnswerItem>,

    var onKnowledgeClicked: (String) -> Unit,

) : BaseMultiItemQuickAdapter<AnswerItem, QAViewHolder>(list) {

    private var items: List<AnswerItem> = emptyList()

    /**
     * Rows are matched by type alone, so an old and a new item of the same AnswerType count as one
     * row. A changed title or content then gives a change update on that row instead of a remove
     * and an insert.
     */
    private val diffItemCallback = object : DiffUtil.ItemCallback<AnswerItem>() {
        override fun areItemsTheSame(oldItem: AnswerItem, newItem: AnswerItem): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: AnswerItem, newItem: AnswerItem): Boolean {
            // Two matched rows count as unchanged only when type, title and content are all equal;
            // content is compared through its own equals.
            return oldItem.type == newItem.type && oldItem.title == newItem.title && oldItem.content == newItem.content
        }
    }

    /**
     * The differ is tied to this adapter, so lists must go through setItems for their updates to
     * reach the rows.
     */
    private val differ = BrvahAsyncDiffer(this, BrvahAsyncDifferConfig.Builder(diffItemCallback).build())

    /**
     * Keeps a local copy and hands the list to the differ, which diffs in the background, makes the
     * list the base adapter's data and posts updates to this adapter. The list the adapter already
     * holds is taken as is, without a notice.
     */
    fun setItems(list: MutableList<AnswerItem>) {
        items = list
        differ.submitList(list)
    }

    override fun convert(helper: QAViewHolder, item: AnswerItem) {
        if (item == null) return
        helper.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAViewHolder {
        // Views are inflated with the context from AppContextHolder rather than the parent's, so
        // they take that context's theme.
        val inflater = LayoutInflater.from(AppContextHolder.context())
        // Four text kinds share one content layout. NONE gets the plain base holder on an empty
        // layout, and any other type falls back to the base adapter.
        return when (viewType) {
            AnswerType.CONCEPT.ordinal,
            AnswerType.ATTENTION.ordinal,
            AnswerType.QUESTION.ordinal,
            AnswerType.AI_ANALYSIS.ordinal,
                -> {
                val view = inflater.inflate(R.layout.item_qa_part_content, parent, false);
                QAContentViewHolder(view)
            }

            AnswerType.ANSWER.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_answer, parent, false);
                QAAnswerViewHolder(view)
            }

            AnswerType.AI_ANALYSIS_HEAD.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_ai_analysis_head, parent, false);
                QAAiAnalysisHeadViewHolder(view)
            }


            AnswerType.AI_ANALYSIS_AUTH.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_ai_analysis_auth, parent, false);
                QAAiAnalysisAuthViewHolder(view)
            }

            AnswerType.AI_ANALYSIS_STEPS_TITLE.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_title, parent, false);
                QATitleViewHolder(view)
            }

            AnswerType.AI_ANALYSIS_STEP.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_step_detail, parent, false);
                QAAiAnalysisStepViewHolder(view)
            }

            AnswerType.KNOWLEDGE.ordinal -> {
                val view = inflater.inflate(R.layout.item_qa_part_knowledge, parent, false);
                QAKnowledgeViewHolder(view, onKnowledgeClicked)
            }

            AnswerType.NONE.ordinal -> {
                val view = inflater.inflate(R.layout.item_empty, parent, false);
                QAViewHolder(view)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
