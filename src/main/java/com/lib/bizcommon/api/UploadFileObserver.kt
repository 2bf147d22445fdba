/*
 * Same role as the byte-array observer, but for uploads from a file on disk. Each outcome of the
 * PUT is logged under a fixed tag and then passed to the emitter as a RespWrapper success value.
 */
package com.lib.bizcommon.api

import android.util.Log
import app.network.BaseObserver
import com.lib.bizcommon.bean.RespWrapper
import com.lib.bizcommon.bean.UploadFileData
import com.lib.bizcommon.bean.UploadUrlData
import io.reactivex.SingleEmitter

class UploadFileObserver(
    private val emitter: SingleEmitter<RespWrapper<UploadFileData>>,
    private val data: UploadUrlData,
) : BaseObserver<Any>() {
    override fun onFailure(code: Int, message: String?) {
        Log.i("111111111111111111", "apiPutFile code:$code    message:$message")
        emitter.onSuccess(RespWrapper(code, message))
    }

    /**
     * The response body is ignored. The result repeats the file and link from the UploadUrlData
     * that was fetched before the upload.
     */
    override fun onNext(t: Any) {
        Log.i("111111111111111111", "apiPutFile file:${data.file}")
        emitter.onSuccess(RespWrapper(data = UploadFileData(data.file, data.link)))
    }
}
