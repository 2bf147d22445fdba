/*
 * One page of results, pairing the ResultData list with its PaginationData; the list starts empty
 * and the counts at zero.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class ResultListData(
    var list: List<ResultData> = emptyList(),
    var pagination: PaginationData = PaginationData()
)
