/*
 * Uploads content in two steps: it asks the upload API for an upload target, then PUTs a File or a
 * byte array to that target's url. Each Rx call becomes a suspend function by wrapping it in
 * Single.create and awaiting the result. The observers turn both success and failure into
 * RespWrapper values, so the awaiting code reads a code instead of catching an error. uploadFile
 * and uploadFileForLink run the whole sequence and differ only in which field of the final result
 * they return.
 */
package com.lib.bizcommon.api

import io.reactivex.schedulers.Schedulers as RxSchedulers
import com.lib.bizcommon.bean.GetUploadUrlRequestData
import com.lib.bizcommon.bean.RespWrapper
import com.lib.bizcommon.bean.UploadFileData
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.bean.UploadUrlData
import io.reactivex.SingleEmitter
import kotlinx.coroutines.rx2.await
import io.reactivex.Single as RxSingle
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Sends only the metadata fields of param, not the content. The reply reaches the emitter through
 * UploadUrlObserver.
 */
fun requestUploadUrl(param: UploadFileRequestData, emitter: SingleEmitter<RespWrapper<UploadUrlData>>) {
    ApiHolder.getUploadApi()
        .getUploadUrl(
            GetUploadUrlRequestData(
                param.type,
                param.statisticsType,
                param.fileName,
                param.mimeType,
                param.fileSize,
            )
        )
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(UploadUrlObserver(emitter))
}

/**
 * Streams the file from disk as the request body. A type string that does not parse as a media
 * type gives a body with no media type. The url is force-unwrapped, so callers check data.valid()
 * first.
 */
fun putFileFromFile(
    data: UploadUrlData,
    file: File,
    type: String,
    emitter: SingleEmitter<RespWrapper<UploadFileData>>,
) {
    ApiHolder.getUploadApi()
        .putFile(
            data.url!!,
            file.asRequestBody(type.toMediaTypeOrNull())
        )
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(UploadFileObserver(emitter, data))
}

fun putFileBytes(
    data: UploadUrlData,
    file: ByteArray,
    type: String,
    emitter: SingleEmitter<RespWrapper<UploadFileData>>,
) {
    ApiHolder.getUploadApi()
        .putFile(
            data.url!!,
            file.toRequestBody(type.toMediaTypeOrNull())
        )
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .subscribe(QuietUploadFileObserver(emitter, data))
}

/**
 * Suspends until UploadUrlObserver emits for the request started in requestUploadUrl.
 */
suspend fun apiGetUploadUrl(data: UploadFileRequestData): RespWrapper<UploadUrlData> {
    return RxSingle
        .create<RespWrapper<UploadUrlData>> { emitter ->
            requestUploadUrl(data, emitter)
        }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}

suspend fun apiPutFile(data: UploadUrlData?, file: File, type: String): RespWrapper<UploadFileData> {
    // A code of -1 with an empty message is the local failure result when there is no usable
    // upload target. It is returned before any network call.
    if (data == null || !data.valid()) {
        return RespWrapper(-1, "")
    }
    return RxSingle
        .create<RespWrapper<UploadFileData>> { emitter ->
            putFileFromFile(data, file, type, emitter)
        }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}

suspend fun apiPutFileBytes(data: UploadUrlData?, file: ByteArray, type: String): RespWrapper<UploadFileData> {
    if (data == null || !data.valid()) {
        return RespWrapper(-1, "")
    }
    return RxSingle
        .create<RespWrapper<UploadFileData>> { emitter ->
            putFileBytes(data, file, type, emitter)
        }
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.io())
        .await()
}

suspend fun uploadFileForLink(param: UploadFileRequestData): String? {
    val file = param.file
    val fileData = param.fileData
    // Either a file or bytes is required. If both are set, the file is used, as the branch below
    // shows.
    if (file == null && fileData == null) return null
    val respWrapper = apiGetUploadUrl(param)
    if (!respWrapper.isOk) {
        return null
    }
    val data = respWrapper.data
    if (data == null || !data.valid()) {
        return null
    }
    val mimeType = param.mimeType
    val uploadFileDataRespWrapper: RespWrapper<UploadFileData> = if (file == null) {
        // This cannot be true after the check at the top. It only lets the compiler treat fileData
        // as non-null.
        if (fileData == null) return null
        apiPutFileBytes(data, fileData, mimeType)
    } else {
        apiPutFile(data, file, mimeType)
    }
    // Returns null whenever the upload result carries no data.
    return uploadFileDataRespWrapper.data?.link
}

/**
 * Same flow as uploadFileForLink, except that it returns the file field of UploadFileData instead
 * of the link.
 */
suspend fun uploadFile(param: UploadFileRequestData): String? {
    val file = param.file
    val fileData = param.fileData
    if (file == null && fileData == null) return null
    val respWrapper = apiGetUploadUrl(param)
    if (!respWrapper.isOk) {
        return null
    }
    val data = respWrapper.data
    if (data == null || !data.valid()) {
        return null
    }
    val mimeType = param.mimeType
    val uploadFileDataRespWrapper: RespWrapper<UploadFileData> = if (file == null) {
        if (fileData == null) return null
        apiPutFileBytes(data, fileData, mimeType)
    } else {
        apiPutFile(data, file, mimeType)
    }

    return uploadFileDataRespWrapper.data?.file
}
