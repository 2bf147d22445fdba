/*
 * Open record of one result with id, feature type, content and useAt, defaulting to empty strings
 * and zero.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
open class ResultData {
    var useAt: Long = 0
    var id:String = ""
    var featureType:String = ""
    var content:String = ""
}
