/*
 * Turns RxJava calls on ApiHolder.api for adding, updating, deleting and fetching result records
 * into suspend functions that each return a RespWrapper. Each public suspend function builds its
 * request and creates a Single whose emitter it hands to a private subscribe helper. The helper
 * subscribes to the API call with a BaseObserver and finishes the Single through
 * emitter.onSuccess, both when data arrives and when onFailure reports an error. Errors that reach
 * onFailure therefore come back as a wrapper carrying errCode and msg rather than as an exception
 * from await. Callers must check the wrapper instead of relying on try/catch.
 */
package com.lib.bizcommon.api

import com.lib.bizcommon.bean.AddOneResultData
import com.lib.bizcommon.bean.AddOneResultReqData
import com.lib.bizcommon.bean.DelOneResultReqData
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.OneResultReqData
import com.lib.bizcommon.bean.RespWrapper
import com.lib.bizcommon.bean.ResultListData
import com.lib.bizcommon.bean.UpdateOneResultReqData
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import app.util4.GsonUtils as JsonUtils2
import kotlinx.coroutines.rx2.await
import app.network.BaseObserver

/**
 * 更新单条结果数据
 */
suspend fun updateOneResult2(updateOneResultReqData: UpdateOneResultReqData): RespWrapper<Boolean> {
    // Single.create runs nothing until await subscribes. subscribeOn(io) runs the helper on an io
    // thread, and await suspends the coroutine until the helper emits.
    return Single.create { emitter: SingleEmitter<RespWrapper<Boolean>> ->
        subscribeUpdateOneResult(
            updateOneResultReqData,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

/**
 * 上传记录数据列表
 */
suspend fun addListResult(list: ArrayList<OneResultReqData>): RespWrapper<AddOneResultData> {
    // The records travel in the fourth constructor argument. The other three fields are given
    // empty or zero values, since this request describes a batch and not one typed record.
    val data = AddOneResultReqData("", 0L, "", list)
    return Single.create { emitter: SingleEmitter<RespWrapper<AddOneResultData>> ->
        subscribeAddListResult(
            data,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

/**
 * 获取结果列表
 */
suspend fun apiFetchResultList(reqData: FetchResultListReqData): RespWrapper<ResultListData> {
    return Single.create { emitter: SingleEmitter<RespWrapper<ResultListData>> ->
        subscribeFetchResultList(
            reqData,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

/**
 * 获取变更的结果列表
 */
private fun subscribeFetchChangeResult(
    reqData: FetchResultListReqData,
    emitter: SingleEmitter<RespWrapper<ResultListData>>
) {
    // Only the first emission completes the Single, because a Single accepts a single onSuccess.
    ApiHolder.api.fetchChangeResult(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<ResultListData>() {
            override fun onNext(t: ResultListData) {
                emitter.onSuccess(RespWrapper(data = t))
            }

            // Emitting the failure through onSuccess keeps await from throwing. The caller sees
            // RespWrapper(errCode, msg) and must inspect it.
            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }
        })
}

/**
 * 更新单条数据
 */
private fun subscribeUpdateOneResult(
    reqData: UpdateOneResultReqData,
    emitter: SingleEmitter<RespWrapper<Boolean>>
) {
    ApiHolder.api.updateOneResult(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<Any>() {
            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }

            // The response body is ignored. Any onNext is reported as data = true.
            override fun onNext(t: Any) {
                // 成功之后，返回true
                emitter.onSuccess(RespWrapper(data = true))
            }
        })
}

/**
 * 删除单条结果记录
 */
suspend fun deleteOneResult2(id: String): RespWrapper<Boolean> {
    // Only the id is set, so every other field of the delete request keeps its default value.
    val data = DelOneResultReqData(id = id)
    return Single.create { emitter: SingleEmitter<RespWrapper<Boolean>> ->
        subscribeDeleteOneResult(
            data,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

/**
 * 添加单条结果记录
 */
suspend fun apiAddOneResult(featureType: String, time: Long, data: Any): RespWrapper<AddOneResultData> {
    // The arbitrary payload is serialized to a JSON string and sent alongside featureType and
    // time. The local val data shadows the parameter from here on.
    val json = JsonUtils2.convert2Json(data)
    val data = AddOneResultReqData(featureType, time, json)
    return Single.create { emitter: SingleEmitter<RespWrapper<AddOneResultData>> ->
        subscribeAddOneResult(
            data,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}

/**
 * 删除单条记录
 */
private fun subscribeDeleteOneResult(reqData: DelOneResultReqData, emitter: SingleEmitter<RespWrapper<Boolean>>) {
    // Same completion pattern as the update helper: any onNext means true, and onFailure becomes
    // an error wrapper.
    ApiHolder.api.deleteOneResult(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<Any>() {
            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }

            override fun onNext(t: Any) {
                // 成功之后，返回true
                emitter.onSuccess(RespWrapper(data = true))
            }
        })
}
/**
 * 获取结果列表
 */
private fun subscribeFetchResultList(
    reqData: FetchResultListReqData,
    emitter: SingleEmitter<RespWrapper<ResultListData>>
) {
    ApiHolder.api.fetchResultList(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<ResultListData>() {
            // The fetched list is passed through unchanged as data.
            override fun onNext(t: ResultListData) {
                emitter.onSuccess(RespWrapper(data = t))
            }

            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }
        })
}
/**
 * 添加单条记录
 */
private fun subscribeAddOneResult(reqData: AddOneResultReqData, emitter: SingleEmitter<RespWrapper<AddOneResultData>>) {
    ApiHolder.api.addOneResult(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<AddOneResultData>() {
            // A successful HTTP response can still count as a failure. For example, id "  " with
            // list null makes both checks true, so the caller gets errCode -1. With id "abc" and
            // an empty list, the checks do not both hold, and the data is returned.
            override fun onNext(t: AddOneResultData) {
                val id2 = t.id
                val list2 = t.list
                // id 和列表都为空时视为添加失败
                if (id2.isNullOrBlank() && list2.isNullOrEmpty()) {
                    emitter.onSuccess(RespWrapper(-1, "添加记录失败"))
                    return
                }
                emitter.onSuccess(RespWrapper(data = t))
            }

            // Server or network failures reported here keep their own errCode, unlike the -1 used
            // above for an empty result.
            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }
        })
}
/**
 * 上传记录列表
 */
private fun subscribeAddListResult(
    reqData: AddOneResultReqData,
    emitter: SingleEmitter<RespWrapper<AddOneResultData>>
) {
    // Batch upload calls the same addOneResult endpoint as the single add; only the request
    // contents differ. The same empty-result check then applies to the response.
    ApiHolder.api.addOneResult(reqData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : BaseObserver<AddOneResultData>() {
            override fun onNext(t: AddOneResultData) {
                val id2 = t.id
                val list2 = t.list
                // id 和列表都为空时视为添加失败
                if (id2.isNullOrBlank() && list2.isNullOrEmpty()) {
                    emitter.onSuccess(RespWrapper(-1, "添加记录失败"))
                    return
                }
                emitter.onSuccess(RespWrapper(data = t))
            }

            override fun onFailure(errCode: Int, msg: String?) {
                emitter.onSuccess(RespWrapper(errCode, msg))
            }
        })
}
/**
 * 获取变更的结果列表
 */
suspend fun FetchResultListReqData.fetchChangeResultList(): RespWrapper<ResultListData> {
    // The receiver is captured in a named val so the Single.create lambda passes this request
    // object to the helper.
    val reqData = this
    return Single.create { emitter: SingleEmitter<RespWrapper<ResultListData>> ->
        subscribeFetchChangeResult(
            reqData,
            emitter
        )
    }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .await()
}
