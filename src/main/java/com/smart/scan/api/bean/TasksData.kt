/*
 * Wraps a nullable list of task items, null unless set.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class TasksData(
    var tasks: List<TaskItem>? = null,
)
