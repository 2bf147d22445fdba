/*
 * Holds the banners and features for the mine page and drops features that turn invalid after
 * their own filtering. valid() treats the data as usable when either list has at least one entry.
 * filterEmpty touches only features, so banners stay exactly as received.
 */
package com.smart.scan.api.bean

import appcontext.AppContextHolder
import app.util.ListUtils
import com.lib.base.annotation.NotProguard
import com.lib.service_armeasure.IArMeasureService
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.bean.Entity
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity

@NotProguard
class MineInfoData : Entity {
        var banners: MutableList<BannersInfoEntity>? = null
        var features: MutableList<FeaturesInfoEntity>? = null
        var isUseLocal: Boolean = false

        override fun valid(): Boolean {
                return ListUtils.size(this.banners) > 0 || ListUtils.size(this.features) > 0
        }

        fun filterEmpty() {
                val features = this.features
                if (features != null) {
                        // 移除过滤后无效的功能项
                        val iterator = features.iterator()

                        // Computed once before the loop; a missing AR service counts as no
                        // support.
                        val measureSupport = IArMeasureService.getInstance()?.supportAr(AppContextHolder.getContext()) ?: false
                        while (iterator.hasNext()) {
                                val itemsInfoEntity = iterator.next()
                                itemsInfoEntity.filterEmpty(measureSupport)
                                if (!itemsInfoEntity.valid()) {
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while walking the list.
                                        iterator.remove()
                                }
                        }

                }
        }
}
