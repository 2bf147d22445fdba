package app.feature

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity

import java.util.ArrayList

/**
 * 功能分类
 */
data class FeatCateData(

    val category: String = "",

    val list: List<FeaturesInfoEntity>? = ArrayList()
)
