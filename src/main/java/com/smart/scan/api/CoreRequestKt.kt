/*
 * Turns CoreApi calls into suspend functions. Each suspend helper builds an Rx Single whose create
 * block subscribes the endpoint observable with a callback that holds the Single's emitter, then
 * awaits it on the io scheduler. The callbacks report both results and failures through onSuccess
 * as a RespWrapper, so for failures that reach onFailure a caller checks the wrapper's code
 * instead of catching an exception. Null or empty ids return RespWrapper(-1, "") without sending
 * any request.
 */
@file:JvmName("CoreRequestKt")

package com.smart.scan.api

import com.lib.bizcommon.bean.RespWrapper
import com.smart.scan.api.bean.ImageRemoveWatermarkRequestData
import com.smart.scan.api.bean.RecordTasksRequestData
import com.smart.scan.api.bean.TaskItem
import com.smart.scan.api.bean.TaskResult
import com.smart.scan.api.bean.TasksData
import io.reactivex.SingleEmitter
import kotlinx.coroutines.rx2.await
import io.reactivex.Single as RxSingle
import io.reactivex.schedulers.Schedulers as RxSchedulers

/**
 * Uses TaskItemCallback, which narrows the TasksData reply to its first task; only
 * apiQuerySingleTask calls this.
 */
private fun queryRecordSingle(
    params: RecordTasksRequestData,
    emitter: SingleEmitter<RespWrapper<TaskItem>>
) {
    ApiProvider.apiFactory.coreApi.queryRecord(params)
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(TaskItemCallback(emitter))
}

suspend fun apiImageWatermark(params: ImageRemoveWatermarkRequestData): RespWrapper<TaskResult> {
    return RxSingle.create<RespWrapper<TaskResult>> { emitter ->
        submitWatermark(
            params,
            emitter
        )
    }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}

/**
 * Completes the given emitter through TasksCallback; apiQueryTasks drives it from its own
 * Single.create.
 */
fun queryRecordList(params: RecordTasksRequestData, emitter: SingleEmitter<RespWrapper<TasksData>>) {
    ApiProvider.apiFactory.coreApi.queryRecord(params)
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(TasksCallback(emitter))
}

fun submitWatermark(params: ImageRemoveWatermarkRequestData, emitter: SingleEmitter<RespWrapper<TaskResult>>) {
    ApiProvider.apiFactory.coreApi.imageWatermark(params)
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(TaskResultCallback(emitter))
}

suspend fun apiQueryTasks(taskIds: MutableList<String>?): RespWrapper<TasksData> {
    if (taskIds == null || taskIds.isEmpty()) {
        return RespWrapper<TasksData>(-1, "")
    }
    val param = RecordTasksRequestData(taskIds)
    return RxSingle.create<RespWrapper<TasksData>> { emitter ->
        queryRecordList(
            param,
            emitter
        )
    }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}

suspend fun apiQuerySingleTask(taskId: String?): RespWrapper<TaskItem> {
    if (taskId == null || taskId.isEmpty()) {
        return RespWrapper<TaskItem>(-1, "")
    }
    // The record endpoint takes a list, so the single id is sent as a one-element list.
    val taskIds: MutableList<String> = java.util.ArrayList<String>()
    taskIds.add(taskId)
    val param = RecordTasksRequestData(taskIds)
    return RxSingle.create<RespWrapper<TaskItem>> { emitter ->
        queryRecordSingle(
            param,
            emitter
        )
    }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}
