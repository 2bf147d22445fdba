/*
 * Carries a file result as one string through optResult, with no item list.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * describe: 处理结果为文件的展示
 */
@NotProguard
data class FileData(
        var result: String? = null
) : OutputData<OutputItemData> {

    override fun optResult(): String? = result

    override fun optItemList(): List<OutputItemData>? = null
}
