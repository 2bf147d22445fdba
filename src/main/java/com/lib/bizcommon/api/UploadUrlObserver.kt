/*
 * Receives the upload-target response and passes it to the emitter wrapped in a RespWrapper. It
 * logs the success value or the failure code and message before emitting.
 */
package com.lib.bizcommon.api

import android.util.Log
import app.network.BaseObserver
import com.lib.bizcommon.bean.RespWrapper
import com.lib.bizcommon.bean.UploadUrlData
import io.reactivex.SingleEmitter

class UploadUrlObserver(
    private val emitter: SingleEmitter<RespWrapper<UploadUrlData>>,
) : BaseObserver<UploadUrlData>() {
    override fun onNext(t: UploadUrlData) {
        Log.i("111111111111111111", "apiGetUploadUrl UploadUrlData:$t")
        emitter.onSuccess(RespWrapper(data = t))
    }

    /**
     * Failure is also emitted through onSuccess, so the awaiting coroutine gets a wrapper instead
     * of an exception.
     */
    override fun onFailure(code: Int, message: String?) {
        Log.i("111111111111111111", "apiGetUploadUrl code:$code  message:$message")
        emitter.onSuccess(RespWrapper(code, message))
    }
}
