/*
 * Renders one row per unit as "name(symbol)" from two parallel lists and forwards a row tap to an
 * optional listener with the symbol, the name and the row position. UnitPopup installs that
 * listener; without one, taps do nothing.
 */
package com.smart.area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class UnitAdapter(
    private val context: Context,
    private val unitList: List<String>,
    private val unitDescList: List<String>
) : RecyclerView.Adapter<UnitAdapter.UnitHolder>() {

    private var clickListener: UnitItemClickListener? = null

    class UnitHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val unitText: TextView = view.findViewById(R.id.tv_unit)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_area_unit, parent, false)
        return UnitHolder(view)
    }

    /**
     * When the list sizes differ, the count is 0 instead of indexing past the shorter list; for
     * example, 4 symbols and 3 names give no rows.
     */
    override fun getItemCount() = unitList.size.takeIf { it == unitDescList.size } ?: 0

    override fun onBindViewHolder(holder: UnitHolder, position: Int) {
        val unitDesc = unitDescList[position]
        val unit = unitList[position]
        holder.unitText.text = "$unitDesc($unit)"
        // The listener is read when the tap happens, so one set after binding still receives it,
        // while the position is the one captured at bind time.
        holder.unitText.setOnClickListener {
            clickListener?.onClicked(unit, unitDesc, position)
        }
    }

    // 点击的监听
    fun setItemClickListener(listener: UnitItemClickListener?) {
        clickListener = listener
    }

    interface UnitItemClickListener {
        fun onClicked(unit: String, unitDesc: String, selectIndex: Int)
    }
}
