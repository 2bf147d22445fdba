package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * Output data that holds only a task id. optResult reports that id, and optItemList always returns
 * null because no items come with it.
 */
@NotProguard
data class AsyncTaskData(var taskId: String?) : OutputData<OutputItemData> {
    override fun optItemList(): MutableList<OutputItemData>? {
        return null
    }

    override fun optResult(): String? {
        return taskId
    }

}
