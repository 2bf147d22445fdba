/*
 * Turns the result of a byte-array upload into one success emission on the emitter, with nothing
 * logged, so the waiting caller gets a RespWrapper value in both cases.
 */
package com.lib.bizcommon.api

import app.network.BaseObserver
import com.lib.bizcommon.bean.RespWrapper
import com.lib.bizcommon.bean.UploadFileData
import com.lib.bizcommon.bean.UploadUrlData
import io.reactivex.SingleEmitter

class QuietUploadFileObserver(
    private val emitter: SingleEmitter<RespWrapper<UploadFileData>>,
    private val data: UploadUrlData,
) : BaseObserver<Any>() {
    /**
     * Failures also go through onSuccess, carrying the code and message inside the wrapper.
     */
    override fun onFailure(code: Int, message: String?) {
        emitter.onSuccess(RespWrapper(code, message))
    }

    override fun onNext(t: Any) {
        emitter.onSuccess(RespWrapper(data = UploadFileData(data.file, data.link)))
    }
}
