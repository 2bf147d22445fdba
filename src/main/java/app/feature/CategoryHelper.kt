/*
 * Groups feature entries by their category into FeatCateData items. Groups are in the order each
 * category first appears, and entries keep their input order within each group. A null input list
 * gives an empty result.
 */
package app.feature

import android.text.TextUtils

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity

import java.util.ArrayList
import java.util.HashMap

/**
 * 功能分类-处理类
 */
object CategoryHelper {

    fun groupByCategory(list: List<FeaturesInfoEntity>?): List<FeatCateData> {
        val categoryList: MutableList<String> = ArrayList()
        val map: MutableMap<String, MutableList<FeaturesInfoEntity>> = HashMap()
        list?.forEachIndexed { _, e ->
            val category = if (TextUtils.isEmpty(e.category)) "" else e.category
            // The HashMap keeps no order, so this list records first-seen order, e.g. categories
            // A, B, A give [A with two entries, B with one].
            if (!categoryList.contains(category)) {
                categoryList.add(category)
            }
            var categoryFeatureList = map[category]
            if (categoryFeatureList == null) {
                categoryFeatureList = ArrayList()
            }
            categoryFeatureList.add(e)
            map[category] = categoryFeatureList
        }
        val resultList: MutableList<FeatCateData> = ArrayList()
        categoryList.forEach {
            resultList.add(FeatCateData(it, map[it]))
        }
        return resultList
    }
}
