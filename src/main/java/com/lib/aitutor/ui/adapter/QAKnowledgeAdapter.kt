/*
 * Lists knowledge names as tappable rows. updateData stores the query and the names and then
 * redraws every row. A tap reports the tapped name together with the stored query.
 */
package com.lib.aitutor.ui.adapter

import appcontext.AppContextHolder
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.aitutor.R
import com.lib.base.util.ktx.lazyViewById
import app.listener.SafeClickListener

class QAKnowledgeAdapter(
    private val onKnowledgeClicked: (String, String) -> Unit,
) : RecyclerView.Adapter<QAKnowledgeAdapter.ViewHolder>() {

    /**
     * The click lambda reads this field when the row is tapped, not when it is bound, so a tap
     * reports the query from the latest updateData.
     */
    private var query: String = ""
    private var items: Array<String> = arrayOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(qs: String, list: Array<String>?) {
        query = qs
        // A null list becomes empty, so the item count drops to 0.
        items = list ?: arrayOf()
        // Every row is rebound, with no diffing.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
        val vgItemRoot: ViewGroup by itemView.lazyViewById(R.id.vg_item_root)
        val tvName: TextView by view.lazyViewById(R.id.tv_knowledge_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(AppContextHolder.context())
            .inflate(R.layout.item_qa_part_knowledge_name, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull returns null for a position past the end, so that case cannot throw here.
        val item = items.getOrNull(position)
        // A null or empty name returns early, so the recycled holder keeps its previous text and
        // click listener.
        if (item.isNullOrEmpty()) return
        holder.tvName.text = item
        holder.vgItemRoot.setOnClickListener(SafeClickListener {
            onKnowledgeClicked(item, query)
        })
    }
}
