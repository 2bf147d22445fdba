/*
 * Completes a Single of RespWrapper<TaskResult> for the watermark request. On success the result
 * is passed through as data, and a failure's code and message become the wrapper; onError is never
 * signalled here.
 */
package com.smart.scan.api

import com.lib.bizcommon.bean.RespWrapper
import com.smart.scan.api.bean.TaskResult
import io.reactivex.SingleEmitter
import app.network.BaseObserver

internal class TaskResultCallback(@JvmField val emitter: SingleEmitter<RespWrapper<TaskResult>>) :
    BaseObserver<TaskResult>() {
    public override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<TaskResult>(code, msg))
    }

    public override fun onNext(t: TaskResult) {
        emitter.onSuccess(RespWrapper<TaskResult>(data = t))
    }
}
