/*
 * Declares the task endpoints: POST a watermark-removal request for a TaskResult, POST task ids to
 * read their records as TasksData, and POST BridgeParams to bind an invite code. The helpers in
 * CoreRequestKt wrap the first two for coroutines.
 */
package com.smart.scan.api

import bridge.BridgeParams
import com.smart.scan.api.bean.ImageRemoveWatermarkRequestData
import com.smart.scan.api.bean.RecordTasksRequestData
import com.smart.scan.api.bean.TaskResult
import com.smart.scan.api.bean.TasksData
import io.reactivex.Observable as RxSingle2
import retrofit2.http.Body
import retrofit2.http.POST

interface CoreApi {
    @POST("/app/feature/watermark")
    fun imageWatermark(@Body params: ImageRemoveWatermarkRequestData): RxSingle2<TaskResult>

    @POST("/app/task/queryRecord")
    fun queryRecord(@Body params: RecordTasksRequestData): RxSingle2<TasksData>

    @POST("/app/invite/bind")
    fun bindInviteCode(@Body params: BridgeParams): RxSingle2<Any>
}
