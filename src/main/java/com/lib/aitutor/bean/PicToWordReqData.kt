/*
 * Wraps a reassignable array of strings; the generated equals and hashCode use the array's
 * identity, not its elements.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class PicToWordReqData(
    var files: Array<String>
)
