/*
 * Adapts the picture-to-text Rx request to a SingleEmitter, wrapping either the parsed data or the
 * reported failure code and message in a RespWrapper.
 */
package com.lib.aitutor.api

import com.lib.aitutor.bean.PicToWordResponseData
import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import app.network.BaseObserver

/**
 * [fun apiPicToWord]
 */
class PicToWordObserver(
    private val emitter: SingleEmitter<RespWrapper<PicToWordResponseData>>,
) : BaseObserver<PicToWordResponseData>() {
    override fun onNext(t: PicToWordResponseData) {
        emitter.onSuccess(RespWrapper<PicToWordResponseData>(data = t))
    }

    /**
     * The failure is emitted as a value rather than an error, with code and msg passed through
     * unchanged.
     */
    override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<PicToWordResponseData>(code = code, msg = msg))
    }
}
