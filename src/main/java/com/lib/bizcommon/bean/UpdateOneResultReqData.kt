/*
 * Holds an id, feature type, content and useAt Long, all non-null.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class UpdateOneResultReqData(
    var featureType: String,
    var useAt: Long,
    var content: String,
    var id: Int
)
