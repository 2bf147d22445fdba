/*
 * Binds a fixed three-slot feature block. The init block collects tool_1 to tool_3 and each slot's
 * iv_bg into two parallel lists, so list index equals slot position. bind accepts only a
 * BannerItem with exactly three items and passes item i to slot i. Each slot gets a click handler,
 * and sometimes a background image from a local resource or a remote url.
 */
package com.smart.scan.homepage.home.ui.viewholder

import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import app.imageload.GlideImageLoader
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.BannerItem

class LeftOneRightTwoStyleTwoViewHolder(mItemView: View) : IViewHolder(mItemView) {
    private val rootView = mItemView
    private val toolViews = arrayListOf<View>()
    private val bgImageViews = arrayListOf<ImageView>()

    /**
     * A slot missing from the layout is not added, which shifts later indexes; bind assumes all
     * three were found.
     */
    init {
        rootView.findViewById<View>(R.id.tool_1)?.apply {
            toolViews.add(this)
            bgImageViews.add(findViewById<ImageView>(R.id.iv_bg)!!)
        }
        rootView.findViewById<View>(R.id.tool_2)?.apply {
            toolViews.add(this)
            bgImageViews.add(findViewById<ImageView>(R.id.iv_bg)!!)
        }
        rootView.findViewById<View>(R.id.tool_3)?.apply {
            toolViews.add(this)
            bgImageViews.add(findViewById<ImageView>(R.id.iv_bg)!!)
        }
    }


    override fun bind(data: Any?) {
        val itemData = data as? BannerItem? ?: return
        // the layout has exactly three tool slots
        val c = itemData.items.size
        if (c != 3) {
            // Any other item count leaves every slot with its previous binding and listener.
            return
        }
        (itemData.items as List<FeaturesInfoEntity>).forEachIndexed { index, item ->
            bindTool(index, item, itemData.useLocal)
        }
    }

    private fun bindTool(index: Int, item: FeaturesInfoEntity, sourceLocal: Boolean) {
        // A background is drawn only when the item has no icon but does have a bgImage url.
        if (item.icon.isNullOrEmpty() && !item.bgImage.isNullOrEmpty()) {
            bindBgImage(index, item, sourceLocal)
        }
        toolViews[index].setOnClickListener { v ->
            openFeature(item, sourceLocal)
        }
    }

    /**
     * Slot-specific fallback, e.g. index 2 uses icon_second_big_func_bg_5; an index outside 0 to 2
     * gives 0.
     */
    private fun getBgDrawableRes(index: Int): Int {
        return when (index) {
            0 -> R.drawable.icon_big_func_bg_3
            1 -> R.drawable.icon_second_big_func_bg_4
            2 -> R.drawable.icon_second_big_func_bg_5
            else -> 0
        }
    }

    private fun bindBgImage(index: Int, item: FeaturesInfoEntity, sourceLocal: Boolean) {
        if (sourceLocal) {
            // Local data uses bgImageResId, which DefaultData only sets for styles 1, 5 and 6.
            bgImageViews[index].setImageResource(item.bgImageResId)
        } else {
            val defaultDrawableRes = getBgDrawableRes(index)
            if (item.bgImage.isNullOrEmpty()) {
                bgImageViews[index].setImageResource(defaultDrawableRes)
            } else {
                // The slot's default drawable is the placeholder and also the image shown if
                // loading fails.
                GlideImageLoader.loadUrlWithPlaceholder(
                    AppContextHolder.context,
                    bgImageViews[index],
                    item.bgImage,
                    defaultDrawableRes,
                    defaultDrawableRes,
                    false
                )
            }
        }
    }
}
