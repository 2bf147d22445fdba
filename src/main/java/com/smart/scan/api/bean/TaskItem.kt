/*
 * Result of one server task, whose status moves through the four codes below.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class TaskItem(
    var taskId: String? = null, //任务id
    var status: Int = 0,
    var result: String? = null
) {
    /**
     * Null unless status is 2; statuses 0 and 1 are neither ok nor failed.
     */
    val okResult: String?
        get() = if (this.ok()) this.result else null

    fun failed(): Boolean {
        return this.status == 3
    }

    fun ok(): Boolean {
        return this.status == 2
    }

    companion object {
        const val STATUS_COMMITTED: Int = 0 //已提交
        const val STATUS_PROCESSING: Int = 1 //处理中
        const val STATUS_OK: Int = 2 //处理成功
        const val STATUS_FAILED: Int = 3 //处理失败
    }
}
