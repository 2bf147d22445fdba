/*
 * Turns a HomeInfoEntity into an ordered list of rows, plus the index of the banner row. build()
 * first clears the builder's lists. distributeFeatures() then sorts each feature by style into
 * per-style lists and pairs. buildHomeList() reads those lists in a fixed section order to make
 * BannerItem rows, header strings and placeholder objects. The lists are fields shared by both
 * steps, so distributeFeatures must run before buildHomeList, and both must follow clearAll, or
 * entries from an earlier build stay in the result.
 */
package app.ads

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.bean.EmptyBean

import app.util4.ScreenUtils

import home.HomeInfoManager

import com.smart.scan.homepage.home.bean.BannerItem

open class HomeListBuilder {
    /**
     * Every feature from the last entity passed to distributeFeatures, in the entity's order; the
     * per-style lists below are filled from it.
     */
    val allFeatures = mutableListOf<FeaturesInfoEntity>()
    val styleOneFeatures = mutableListOf<FeaturesInfoEntity>()
    /**
     * Type 3 pairs of features whose style is outside 1 to 7, filled by distributeFeatures;
     * buildHomeList also appends one type 11 item for style 4 here, and the whole list is placed
     * after a text header.
     */
    val groupedItems = mutableListOf<Any>()
    val styleTwoFeatures = mutableListOf<FeaturesInfoEntity>()
    val styleThreeFeatures = mutableListOf<FeaturesInfoEntity>()
    val styleFiveFeatures = mutableListOf<FeaturesInfoEntity>()
    val styleFourFeatures = mutableListOf<FeaturesInfoEntity>()
    val styleSixFeatures = mutableListOf<FeaturesInfoEntity>()
    /**
     * Type 14 pairs of style 7 features, shown in the bottom section.
     */
    val styleSevenGroups = mutableListOf<Any>()

    fun distributeFeatures(entity: HomeInfoEntity) {
        // A null or empty features list adds nothing, and the method then returns at once.
        entity.features?.takeIf { it.isNotEmpty() }?.let { allFeatures.addAll(it) }

        if (allFeatures.isEmpty()) return

        // isGroupStarted and styleSevenChild record whether an open pair is waiting for its second
        // item; each pairing has its own flag and group.
        var isGroupStarted = false
        // Used by the default pairs
        var currentGroup: BannerItem? = null
        // Used by the style 7 pairs
        var styleSevenGroup: BannerItem? = null

        var styleSevenChild = false

        // Styles 1 to 6 each go to their own list, while style 7 and every other style are paired
        // in order. For example default-style items A, B, C give groups [A, B] and [C]; a one-item
        // group is added only when its item is the last element of allFeatures.
        allFeatures.forEachIndexed { index, item ->
            item?.let {
                when {
                    it.style == 1 -> styleOneFeatures.add(it)
                    it.style == 2 -> styleTwoFeatures.add(it)
                    it.style == 3 -> styleThreeFeatures.add(it)
                    it.style == 5 -> styleFiveFeatures.add(it)
                    it.style == 4 -> styleFourFeatures.add(it)
                    it.style == 6 -> styleSixFeatures.add(it)
                    it.style == 7 -> {
                        if (!styleSevenChild) {
                            styleSevenGroup = BannerItem().apply {
                                items = mutableListOf()
                                items?.add(0, it)
                                type = 14
                                useLocal = entity.isUseLocal
                                // A style 7 item that opens a pair and is the final feature is
                                // added as a one-item group, since no second item can follow.
                                if (index == allFeatures.size - 1) {
                                    styleSevenGroups.add(this)
                                }
                            }
                            styleSevenChild = true
                        } else {
                            // styleSevenGroup is kept apart from the default pairs, so another
                            // style coming between two style 7 items does not change this pair.
                            styleSevenGroup?.let { group ->
                                group.items?.add(1, it)
                                styleSevenGroups.add(group)
                            }
                            styleSevenChild = false
                        }
                    }

                    else -> {
                        if (!isGroupStarted) {
                            currentGroup = BannerItem().apply {
                                items = mutableListOf()
                                items?.add(0, it)
                                type = 3
                                useLocal = entity.isUseLocal
                                // Same rule as for style 7: the last feature, when it opens a
                                // pair, is added on its own.
                                if (index == allFeatures.size - 1) {
                                    groupedItems.add(this)
                                }
                            }
                            isGroupStarted = true
                        } else {
                            currentGroup?.let { group ->
                                group.items?.add(1, it)
                                groupedItems.add(group)
                            }
                            isGroupStarted = false
                        }
                    }
                }
            }
        }
    }

    /**
     * ConstantsHolder.DEFAULT_VALUE is 0, so this returns 4; StudyHomeListBuilder overrides it
     * with 2.
     */
    open fun getColumnCount(): Int {
        return ConstantsHolder.DEFAULT_VALUE + 4;
    }

    /**
     * Sections come in this order: the style 1 pair, style 2 rows, banners, the style 5 triple,
     * style 3 category groups, the grouped pairs under a header, then the style 7 section. The
     * returned index is that of the banner row, or -1 when there are no banners.
     */
    open fun buildHomeList(homeInfo: HomeInfoEntity): HomeLayoutData {
        val orderedList = mutableListOf<Any>()
        // 左区
        if (styleOneFeatures.size >= 2) {
            // Only the first two style 1 features are used; with fewer than two the section is
            // left out.
            orderedList.add(BannerItem().apply {
                items = mutableListOf()
                items!!.add(styleOneFeatures[0])
                items!!.add(styleOneFeatures[1])
                type = 4
                useLocal = homeInfo.isUseLocal

            })
        }
        // 中1区
        if (styleTwoFeatures.isNotEmpty()) {
            // Rows of four are built, and the last row holds what is left. With 10 features that
            // gives three rows, the last with features 8 and 9.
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
        // Banners come from HomeInfoManager, not from homeInfo.
        val banners = HomeInfoManager.getBanners()
        if (!banners.isNullOrEmpty()) {
            orderedList.add(BannerItem().apply {
                this.banners = banners
                type = 2
                useLocal = homeInfo.isUseLocal
            })
            // Index of the banner item just added; after a style 1 item and three style 2 rows it
            // is 4.
            mAdsIndex = orderedList.size - 1
            // An Any() placeholder follows the banner item, so every later row sits one position
            // further on.
            orderedList.add(Any())
        }
        // 中2区
        if (styleFiveFeatures.size == 3) {
            // This row appears only with exactly three style 5 features; any other count drops
            // them.
            orderedList.add(BannerItem().apply {
                items = mutableListOf<Any>().apply { addAll(styleFiveFeatures) }
                type = 12
                useLocal = homeInfo.isUseLocal
            })
        }
        // 中3区
        if (styleFourFeatures.isNotEmpty()) {
            // Style 4 goes into groupedItems rather than orderedList, after the pairs from
            // distributeFeatures; because groupedItems is a field, calling this method again
            // without clearAll adds it a second time.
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
            // A non-empty category that differs from the current one closes the open type 9 group
            // and starts a new one, while a null or empty category joins the open group.
            // Categories A, A, empty, B give [A, A, empty] and [B]; features before the first
            // non-empty category are dropped because no group is open yet.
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
                    // The open group is added here only at the last feature; earlier groups are
                    // added when the next category starts.
                    if (index == styleThreeFeatures.size - 1) {
                        if (!orderedList.contains(banner)) orderedList.add(banner)
                    }
                }
            }
        }
        if (groupedItems.isNotEmpty()) {
            // The header string is added only when there are grouped items, and it comes before
            // them.
            orderedList.add("常用工具")
            orderedList.addAll(groupedItems)
        }
        // 底区
        if (styleSevenGroups.isNotEmpty()) {
            // A type 16 item with no features heads the bottom section, and an EmptyBean with 18
            // dp converted to pixels closes it.
            orderedList.add(BannerItem().apply {
                type = 16
            })
            orderedList.addAll(styleSevenGroups)
            orderedList.add(EmptyBean(-1, ScreenUtils.dpToPx(18)))
        }
        return HomeLayoutData(orderedList, mAdsIndex)
    }

    fun clearAll() {
        allFeatures.clear()
        styleOneFeatures.clear()
        groupedItems.clear()
        styleTwoFeatures.clear()
        styleThreeFeatures.clear()
        styleFiveFeatures.clear()
        styleFourFeatures.clear()
        styleSixFeatures.clear()
        styleSevenGroups.clear()
    }

    fun build(homeInfo: HomeInfoEntity?): HomeLayoutData {
        // Clearing first is needed because the lists are fields and would otherwise keep features
        // from the previous call.
        clearAll()
        if (homeInfo != null && homeInfo.valid()) {
            distributeFeatures(homeInfo)
            return buildHomeList(homeInfo)
        } else {
            // A null entity, or one whose valid() returns false, gives an empty list and banner
            // index -1.
            return HomeLayoutData(emptyList(), -1)
        }
    }
}
