/*
 * Binds a VIP entry made of a text line, a remote icon and a remote button image; a tap on the
 * whole item goes through AdEntityHelper with a click event. bind keeps the current vipEntryData
 * in entryData so that trackExposure, called separately, can report a show event for the same
 * item. Each image uses its own bundled drawable as the Glide placeholder and error image.
 */
package com.smart.scan.homepage.home.ui.viewholder

import app.imageload.GlideImageLoader
import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.VipEntryData
import app.service.ServiceLocator
import app.ads.AdEntityHelper
import app.util4.ClickGuard
import com.smart.scan.homepage.home.bean.BannerItem

class VipEntryViewHolder(val mItemView: View) : IViewHolder(mItemView) {

    /**
     * All three views are required; a missing id fails at construction through !!.
     */
    private val iconView: ImageView = mItemView.findViewById(R.id.iv_icon)!!
    private val textView: TextView = mItemView.findViewById(R.id.tv_text)!!
    private val buttonView: ImageView = mItemView.findViewById(R.id.iv_button)!!
    
    // 存储当前数据项用于曝光统计
    private var entryData: VipEntryData? = null

    override fun bind(data: Any?) {
        if (data !is BannerItem) return

        // Assigned before the null check, so an item without VIP data clears the stored entry and
        // stops exposure reports.
        val vipEntryData = data.vipEntryData
        // 存储数据项用于曝光统计
        this.entryData = vipEntryData

        // When vipEntryData is null, the text, images and listener from an earlier binding remain;
        // a null text alone falls back to the built-in copy.
        vipEntryData?.let {vipData ->
            // 设置文字
            textView.text = vipData.text ?: "终身会员限时直降300元"

            // 加载图标
            GlideImageLoader.loadUrlWithPlaceholder(
                AppContextHolder.context, iconView, vipData.image,
                R.drawable.ic_vip_entry_icon,
                R.drawable.ic_vip_entry_icon, false
            )

            // 加载按钮图标
            GlideImageLoader.loadUrlWithPlaceholder(
                AppContextHolder.context, buttonView, vipData.button,
                R.drawable.ic_vip_entry_button,
                R.drawable.ic_vip_entry_button, false
            )

            // 设置点击事件
            mItemView.setOnClickListener {
                // Taps that ClickGuard flags as too fast are ignored, so no duplicate click event
                // or navigation occurs.
                if (ClickGuard.isFastClick())
                    return@setOnClickListener

                // 设置广告数据，包含页面类型信息
                vipData.tabType = tabType
                // tabType is written onto vipData first, so the handler receives the current page
                // together with the click event.
                AdEntityHelper.handleAdClickEvent(
                    vipData, activity,
                    WlbEvent.WlbEventBuilder("click")
                        .withType("banner")
                        .withPageName(tabType)
                        .withPosition(vipData.clickEvent)
                        .withColumn1(vipData.link)
                        .build()
                )
            }

        }


    }

    /**
     * Nothing is sent until bind has stored an entry; the caller decides when the item counts as
     * seen, and each call sends one more event.
     */
    fun trackExposure() {
        entryData?.let { vipEntry ->
            ServiceLocator.getStatisticsService()
                .sendEvent(
                    WlbEvent.WlbEventBuilder("show")
                        .withType("banner")
                        .withPageName(tabType)
                        .withPosition(vipEntry.statisticsType)
                        .withColumn1(vipEntry.link)
                        .build()
                )
        }
    }


}
