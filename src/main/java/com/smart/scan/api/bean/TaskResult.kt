/*
 * Carries a task result string and task id; sync defaults true.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class TaskResult (
    var sync: Boolean? = true,
    var result: String?,
    var taskId: String?
)
