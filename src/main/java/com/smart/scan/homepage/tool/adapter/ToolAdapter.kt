/*
 * Turns tool info into list rows: after the base adapter adds banners, each non-empty category of
 * features becomes one BannerItem row, and ToolCateViewHolder renders the header rows.
 */
package com.smart.scan.homepage.tool.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.homepage.home.bean.BannerItem
import app.feature.CategoryHelper

class ToolAdapter(private val mAct: FragmentActivity) : CommonToolAdapter(
    mAct
) {

    override fun onEntityBound(entity: HomeInfoEntity?, toolInfo: ToolInfoEntity?) {
        addBanners(entity)

        // If grouping returns null, the safe-call chain adds nothing. Categories whose list is
        // null or empty are dropped, so every added row has at least one feature, which
        // ToolCateViewHolder relies on when it reads features[0].
        CategoryHelper.groupByCategory(toolInfo?.features)
            ?.asSequence()
            ?.mapNotNull { category -> category.list?.takeIf { it.isNotEmpty() } }
            ?.forEach { features ->
                val categoryEntity = BannerItem()
                categoryEntity.type = 0
                categoryEntity.features = features
                categoryEntity.useLocal = toolInfo?.isUseLocal == true
                items.add(categoryEntity)
            }
    }

    override fun createHeaderViewHolder(parent: ViewGroup): IViewHolder {
        return ToolCateViewHolder(
            LayoutInflater.from(mAct).inflate(R.layout.item_tool_category_items, parent, false)
        )
    }
}
