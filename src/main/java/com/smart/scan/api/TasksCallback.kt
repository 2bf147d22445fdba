/*
 * Follows the same pattern for task record queries: the whole TasksData becomes the wrapper's
 * data, and a failure becomes a wrapper with its code and message, so the awaiting apiQueryTasks
 * gets a value on either path.
 */
package com.smart.scan.api

import com.lib.bizcommon.bean.RespWrapper
import com.smart.scan.api.bean.TasksData
import io.reactivex.SingleEmitter
import app.network.BaseObserver

internal class TasksCallback(@JvmField val emitter: SingleEmitter<RespWrapper<TasksData>>) :
    BaseObserver<TasksData>() {
    public override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<TasksData>(code, msg))
    }

    public override fun onNext(t: TasksData) {
        emitter.onSuccess(RespWrapper<TasksData>(data = t))
    }
}
