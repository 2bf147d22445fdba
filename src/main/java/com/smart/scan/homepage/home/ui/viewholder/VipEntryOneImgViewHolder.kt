/*
 * Binds a VIP entry shown as a single remote image, which opens through AdEntityHelper when tapped
 * and reports a show event when trackExposure is called. bind stores the BannerItem's vipEntryData
 * in entryData, and trackExposure reads that stored value, so exposure is reported for whichever
 * item was bound last.
 */
package com.smart.scan.homepage.home.ui.viewholder

import app.imageload.GlideImageLoader
import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.VipEntryData
import app.service.ServiceLocator
import app.ads.AdEntityHelper
import app.util4.ClickGuard
import com.smart.scan.homepage.home.bean.BannerItem

class VipEntryOneImgViewHolder(val mItemView: View) : IViewHolder(mItemView) {

    private val iconView: ImageView = mItemView.findViewById(R.id.iv_icon)!!

    private var entryData: VipEntryData? = null

    override fun bind(data: Any?) {
        if (data !is BannerItem) return

        val vipEntryData = data.vipEntryData
        // Stored before the null check, so binding an item without VIP data clears it and
        // trackExposure then sends nothing.
        entryData = vipEntryData

        // With no VIP data, the image and click listener from an earlier binding stay in place.
        vipEntryData?.let { vipData ->


            GlideImageLoader.loadUrlWithPlaceholder(
                AppContextHolder.context, iconView, vipData.image,
                R.drawable.ic_tool_f_top_vip,
                R.drawable.ic_tool_f_top_vip, false
            )

            //绑定点击事件可以在这里进行
            mItemView.setOnClickListener {
                // Taps that ClickGuard flags as too fast are dropped before any event is built.
                if (ClickGuard.isFastClick())
                    return@setOnClickListener
                //设置广告数据
                vipData.tabType = tabType
                //处理点击事件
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
     * Click events carry clickEvent as position, while this show event uses statisticsType; both
     * use link as column1 and the holder's tabType as page name.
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
