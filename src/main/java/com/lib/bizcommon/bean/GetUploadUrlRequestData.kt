/*
 * Request describing a file to upload by name, content type and length, with type and
 * statisticsType optional.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class GetUploadUrlRequestData(
    var type: String?,
    var statisticsType: String?,
    var fileName: String,
    var contentType: String,
    var contentLength: Long)
