/*
 * Wraps landmark recognition results, passing the optional tags list through unchanged as the
 * OutputData item list.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * 地标识别返回的数据集
 */
@NotProguard
data class LandmarkRecognizeData @JvmOverloads constructor(
    var tags: List<Landmark>? = null
) : OutputData<Landmark> {

    override fun optItemList(): List<Landmark>? {
        return tags
    }
}
