/*
 * Binds a title row whose only interactive part is the iv_to_tools button; the listener is set
 * only once a BannerItem arrives, and none of the item's fields are read.
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.view.View
import android.widget.ImageView
import app.device2.StatisticsReporter2
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.BannerItem

/**
 * 标题+按钮布局
 */
class TitleWithBtnViewHolder(val mItemView: View) : IViewHolder(mItemView) {

    /**
     * Resolved once at construction; the !! makes a layout without iv_to_tools fail immediately.
     */
    private val toolsButton = mItemView.findViewById<ImageView>(R.id.iv_to_tools)!!

    override fun bind(data: Any?) {
        if (data !is BannerItem) return

        // 设置按钮点击事件
        toolsButton.setOnClickListener {
            // The click opens the main screen on its tools tab.
            StatisticsReporter2.openArMain("tool")
        }
    }
}
