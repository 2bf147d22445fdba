/*
 * Shows a BannerItem's feature list as a grid with mColumnNum columns. Each cell gets an icon, a
 * title, a description and an optional corner badge, and a click on the cell goes to openFeature.
 * The item's useLocal flag decides whether icons come from resource ids resolved at load time or
 * from remote urls loaded with Glide. The same flag is also passed on to openFeature.
 */
package com.smart.scan.homepage.home.ui.viewholder

import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imageload.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.BannerItem

class GridListViewHolder(mItemView: View, private val mColumnNum: Int) : IViewHolder(mItemView) {
    private val rootView = mItemView
    private var recyclerView: RecyclerView = rootView.findViewById(R.id.rv_items)!!

    /**
     * Every bind builds a new layout manager and a new adapter over a fresh copy of the list, so a
     * rebind replaces the previous grid completely.
     */
    private fun bindData(items: List<FeaturesInfoEntity>, useLocal: Boolean) {
        recyclerView.layoutManager = GridLayoutManager(activity, mColumnNum)
        recyclerView.adapter =
            object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
                R.layout.item_feature_for_three_grid,
                items.toMutableList()
            ) {
                override fun convert(helper: BaseViewHolder, item: FeaturesInfoEntity) {
                    item ?: return
                    val imageView = helper.getView<ImageView>(R.id.iv_icon)
                    if (useLocal) {
                        // Local data carries resId values that DefaultData resolved from each
                        // title.
                        imageView.setImageResource(item.resId)
                    } else {
                        // home_tools_default is used both while loading and when the url fails.
                        GlideImageLoader.loadUrlWithPlaceholder(
                            AppContextHolder.context,
                            imageView,
                            item.icon,
                            R.drawable.home_tools_default,
                            R.drawable.home_tools_default,
                            false
                        )
                    }
                    helper.setText(R.id.tv_title, item.title)
                    helper.setText(R.id.tv_desc, item.desc)
                    val cornerView = helper.getView<ImageView>(R.id.iv_corner)
                    val cornerResId = getCornerDrawable(item.corner)
                    // A 0 id means no badge; setting GONE stops a recycled cell from keeping an
                    // earlier item's badge.
                    cornerView.visibility = if (cornerResId != 0) {
                        cornerView.setImageResource(cornerResId)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // The listener captures this item and this bind's useLocal value.
                    helper.getView<View>(R.id.item_root).setOnClickListener { v ->
                        openFeature(item, useLocal)
                    }
                }

            }
    }


    override fun bind(data: Any?) {
        // Null or non-BannerItem data leaves the view as it was.
        val itemData = data as? BannerItem? ?: return
        val subFeatures = itemData.items as List<FeaturesInfoEntity>
        bindData(subFeatures, itemData.useLocal)
    }

}
