/*
 * Request payload with a feature type, a Long useAt, content text and an optional list of
 * OneResultReqData items; toString prints all four fields.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class AddOneResultReqData(
    var featureType: String,
    var useAt: Long,
    var content: String,
    var list: ArrayList<OneResultReqData>? = null
) {
    override fun toString(): String {
        return "AddOneResultReqData(featureType=$featureType, useAt=$useAt, content=$content, list=$list)"
    }
}
