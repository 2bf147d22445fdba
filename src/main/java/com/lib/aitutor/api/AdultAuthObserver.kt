/*
 * Bridges the adult-authentication Rx request to a SingleEmitter, so one RespWrapper is emitted
 * for success and for failure alike.
 */
package com.lib.aitutor.api

import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import app.network.BaseObserver

/**
 * [fun apiAdultAuth]
 */
class AdultAuthObserver(
    private val emitter: SingleEmitter<RespWrapper<Any>>,
) : BaseObserver<Any>() {
    override fun onNext(t: Any) {
        emitter.onSuccess(RespWrapper<Any>(data = t))
    }

    /**
     * A failure is emitted with code -1, and with the fixed fallback text when msg is null or
     * blank.
     */
    override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(
            RespWrapper<Any>(
                code = -1,
                msg = if (msg.isNullOrBlank()) "认证失败" else msg
            )
        )
    }
}
