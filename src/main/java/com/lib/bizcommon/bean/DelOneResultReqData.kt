/*
 * Request payload with a single id; toString prints it as DelOneResultReqData(id=...).
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class DelOneResultReqData(
    var id: String
){
    override fun toString(): String {
        return "DelOneResultReqData(id=$id)"
    }
}
