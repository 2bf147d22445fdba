/*
 * Builds the same sections from the inherited per-style lists as HomeListBuilder, but with a
 * column count of 2, more Any() placeholders after the style 1 and banner rows, and a different
 * header text. Because it is an object, there is one shared instance, and its lists carry over
 * between calls until build() clears them.
 */
package app.ads

import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.bean.EmptyBean

import app.util4.ScreenUtils

import home.HomeInfoManager

import com.smart.scan.homepage.home.bean.BannerItem

object StudyHomeListBuilder: HomeListBuilder() {

    /**
     * Overrides the base builder's value of 4.
     */
    override fun getColumnCount(): Int {
        return 2;
    }

    override fun buildHomeList(homeInfo: HomeInfoEntity): HomeLayoutData {
        val orderedList = mutableListOf<Any>()
        // 左区
        if (styleOneFeatures.size >= 2) {
            orderedList.add(BannerItem().apply {
                items = mutableListOf()
                items!!.add(styleOneFeatures[0])
                items!!.add(styleOneFeatures[1])
                type = 4
                useLocal = homeInfo.isUseLocal
            })
            // Two Any() placeholders follow the style 1 item, where the base builder adds none;
            // each one shifts every later row, including the banner index, by one.
            orderedList.add(Any())
            orderedList.add(Any())
        }
        // 中1区
        if (styleTwoFeatures.isNotEmpty()) {
            // Rows of four, with the last row holding the rest: 7 features give rows of 4 and 3.
            for (i in 0 until (styleTwoFeatures.size + 3) / 4) {
                val start = i * 4
                orderedList.add(BannerItem().apply {
                    items = mutableListOf()
                    for (j in 0 until 4) {
                        if (start + j < styleTwoFeatures.size) {
                            items!!.add(j, styleTwoFeatures[start + j])
                        }
                    }
                    type = 8
                    useLocal = homeInfo.isUseLocal
                })
            }
        }
        // 广告区
        var mAdsIndex = -1
        val banners = HomeInfoManager.getBanners()
        if (!banners.isNullOrEmpty()) {
            orderedList.add(BannerItem().apply {
                this.banners = banners
                type = 2
                useLocal = homeInfo.isUseLocal
            })
            // With a style 1 pair and one style 2 row this is 4, since the two placeholders are
            // counted.
            mAdsIndex = orderedList.size - 1
            // Four Any() placeholders follow the banner here, against one in the base builder.
            orderedList.add(Any())
            orderedList.add(Any())
            orderedList.add(Any())
            orderedList.add(Any())
        }
        // 中2区
        if (styleFiveFeatures.size == 3) {
            // Built only when there are exactly three style 5 features.
            orderedList.add(BannerItem().apply {
                items = mutableListOf<Any>().apply { addAll(styleFiveFeatures) }
                type = 12
                useLocal = homeInfo.isUseLocal
            })
        }
        // 中3区
        if (styleFourFeatures.isNotEmpty()) {
            // As in the base builder, style 4 is appended to groupedItems, so it is shown after
            // the paired items under the header below.
            groupedItems.add(BannerItem().apply {
                items = mutableListOf<Any>().apply { addAll(styleFourFeatures) }
                type = 11
                useLocal = homeInfo.isUseLocal
            })
        }
        // 常用区
        if (styleThreeFeatures.isNotEmpty()) {
            var currentTitle: String? = null
            var currentBannerItem: BannerItem? = null
            // Category grouping as in the base builder: a new non-empty category starts a type 9
            // group, null or empty categories join the open one, and features before any category
            // are dropped.
            for ((index, item) in styleThreeFeatures.withIndex()) {
                if (!item.category.isNullOrEmpty() && item.category != currentTitle) {
                    currentBannerItem?.let { orderedList.add(it) }
                    currentTitle = item.category
                    currentBannerItem = BannerItem().apply {
                        type = 9
                        useLocal = homeInfo.isUseLocal
                        items = mutableListOf()
                    }
                }
                currentBannerItem?.let { banner ->
                    banner.items!!.add(item)
                    if (index == styleThreeFeatures.size - 1) {
                        if (!orderedList.contains(banner)) orderedList.add(banner)
                    }
                }
            }
        }
        if (groupedItems.isNotEmpty()) {
            // This header text replaces the base builder's and likewise appears only when
            // groupedItems has entries.
            orderedList.add("学习工具")
            orderedList.addAll(groupedItems)
        }
        // 底区
        if (styleSevenGroups.isNotEmpty()) {
            // The bottom section has the same layout as in the base builder: a type 16 heading,
            // the style 7 pairs, then an 18 dp spacer.
            orderedList.add(BannerItem().apply {
                type = 16
            })
            orderedList.addAll(styleSevenGroups)
            orderedList.add(EmptyBean(-1, ScreenUtils.dpToPx(18)))
        }
        return HomeLayoutData(orderedList, mAdsIndex)
    }
}
