/*
 * Renders one category row: a title taken from its first feature, plus a two-column grid of that
 * category's features. Each grid cell shows an icon, a title, a click action and an upcoming badge
 * for unavailable features.
 */
package com.smart.scan.homepage.tool.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.imageload.GlideImageLoader
import appcontext.AppContextHolder
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.home.bean.BannerItem

class ToolCateViewHolder(mItemView: View) : IViewHolder(mItemView) {
    private val titleView: TextView = mItemView.findViewById(R.id.tv_category)!!
    private val itemsView: RecyclerView = mItemView.findViewById(R.id.rv_items)!!

    /**
     * Anything other than a BannerItem is ignored, and features must be non-empty because the
     * title is read from features[0]. A new layout manager and adapter are created on every bind,
     * so the nested grid always shows the item that is currently bound.
     */
    override fun bind(obj: Any?) {
        if (obj !is BannerItem) return
        titleView.text = obj.features[0].category
        itemsView.layoutManager = GridLayoutManager(activity, 2)
        itemsView.adapter = object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
            R.layout.layout_tool_tool_item, obj.features
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: FeaturesInfoEntity
            ) {
                item ?: return
                helper.setVisible(R.id.shadow_layout, true)
                val iconView = helper.getView<ImageView>(R.id.iv_icon)
                // With useLocal the icon is a bundled drawable id; otherwise it is loaded from the
                // icon URL, with the default tool drawable passed as both drawable arguments.
                if (obj.useLocal) {
                    iconView.setImageResource(item.resId)
                } else {
                    GlideImageLoader.loadUrlWithPlaceholder(
                        AppContextHolder.context,
                        iconView, item.icon,
                        R.drawable.home_tools_default,
                        R.drawable.home_tools_default,
                        false
                    )
                }

                helper.setText(R.id.tv_title, item.title)
                helper.getView<View>(R.id.ctl_tools).setOnClickListener {
                    openFeature(item, obj.useLocal)
                }

                val upcoming = helper.getView<ImageView>(R.id.iv_upcoming)
                // Both branches set visibility because grid item views are recycled, so a badge
                // shown for an unavailable feature would otherwise stay visible on an available
                // one.
                if (item.isAvailable) {
                    upcoming.visibility = View.GONE
                } else {
                    upcoming.setImageResource(R.drawable.home_upcoming)
                    upcoming.visibility = View.VISIBLE
                }
            }
        }
    }
}
