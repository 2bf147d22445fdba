/*
 * Page position and totals for a list, with each count defaulting to zero.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep data class PaginationData( var page: Int =0 ,var pageSize:Int =0, var totalPage: Int = 0,var total: Int = 0)
