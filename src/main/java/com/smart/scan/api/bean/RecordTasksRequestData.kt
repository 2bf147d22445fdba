/*
 * Request body listing task ids; the list may be null.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class RecordTasksRequestData(
    var taskIds: MutableList<String>? = null
)
