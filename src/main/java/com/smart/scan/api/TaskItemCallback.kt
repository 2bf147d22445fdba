/*
 * Completes a Single of RespWrapper<TaskItem> from a TasksData reply. A failure becomes a wrapper
 * that holds the code and message. On success, only the task at index 0 of the list is kept, read
 * through ListUtils.getItem.
 */
package com.smart.scan.api

import com.lib.bizcommon.bean.RespWrapper
import com.smart.scan.api.bean.TaskItem
import com.smart.scan.api.bean.TasksData
import io.reactivex.SingleEmitter
import app.util.ListUtils
import app.network.BaseObserver

internal class TaskItemCallback(@JvmField val emitter: SingleEmitter<RespWrapper<TaskItem>>) :
    BaseObserver<TasksData>() {
    public override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<TaskItem>(code, msg))
    }

    public override fun onNext(t: TasksData) {
        emitter.onSuccess(
            RespWrapper<TaskItem>(
                data = ListUtils.getItem<TaskItem?>(t.tasks, 0)
            )
        )
    }
}
