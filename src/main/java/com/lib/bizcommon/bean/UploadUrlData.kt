/*
 * Upload file, url and link strings; valid() requires non-blank file and url only.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class UploadUrlData(
    var file: String?,
    var url: String?,
    var link: String?,
) {

    fun valid(): Boolean {
        return file.isNullOrBlank().not() && url.isNullOrBlank().not()
    }
}
