/*
 * Shows one row per tutorial entry with its title. Tapping a row opens that entry's video and
 * reports a click statistic tagged with the entry's statistics type. A null list is treated as
 * empty.
 */
package com.smart.scan.homepage.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.service.ServiceLocator
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.databinding.LayoutTutorialItemBinding
import com.smart.scan.homepage.tutorial.data.TutorialData
import com.smart.scan.video.VideoActivity

class TutorialItemAdapter(val context: Context, val dataList: List<TutorialData>?) :
    RecyclerView.Adapter<TutorialItemAdapter.ViewHolder>() {
    class ViewHolder(var binding: LayoutTutorialItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: LayoutTutorialItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_tutorial_item, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder never runs for it.
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing item or title sets an empty label rather than leaving the text of a recycled
        // row.
        holder.binding.tvTitle.text = dataList?.get(position)?.title ?: ""
        // The lambda captures the position at bind time, so it points at the right item only while
        // the list is unchanged since that bind.
        holder.binding.constraintLayout.setOnClickListener { v: View ->
            onItemClick(position, v)
        }
    }

    private fun onItemClick(position: Int, view: View) {
        val video: String = dataList?.get(position)?.video.orEmpty()
        // A null or empty video string skips opening the player.
        if (video.isNotEmpty()) {
            VideoActivity.openVideo(video)
        }
        // The click is reported even when the item has no video
        sendEvent(position)
    }

    /**
     * Every event uses the page name "teach"; a null statisticsType is passed to the builder
     * unchanged.
     */
    private fun sendEvent(position: Int) {
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click")
                .withType(dataList?.get(position)?.statisticsType)
                .withPageName("teach")
                .build()
        )
    }

}
