package com.lib.bizcommon.bean

import androidx.annotation.Keep

/**
 * startAt and endAt are optional, so an unset bound is left null; so are the featureId and groupId
 * that narrow the list.
 */
@Keep
data class FetchResultListReqData(
    var featureType: String,
    var startAt: Long? = null,
    var endAt: Long? = null,
    var featureId: Long? = null,
    var groupId: Long? = null,
    var page: Int)
