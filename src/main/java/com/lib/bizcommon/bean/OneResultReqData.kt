/*
 * Request carrying one result's feature type, useAt value and content, all three required.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class OneResultReqData(
    var featureType: String,
    var useAt: Long,
    var content: String)
