/*
 * Holds a nullable file and link, both defaulting to null.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class UploadFileData(
    var file: String? = null,
    var link: String? = null,
)
