/*
 * Adapts the arithmetic-correction Rx request to a SingleEmitter. Parsed data is emitted as
 * RespWrapper data, and a failure is emitted as a wrapper that carries the code and message it
 * received.
 */
package com.lib.aitutor.api

import com.lib.aitutor.bean.ArithmeticCorrectionData
import com.lib.bizcommon.bean.RespWrapper
import io.reactivex.SingleEmitter
import app.network.BaseObserver

/**
 * [fun apiArithmeticCorrection]
 */
class ArithmeticCorrectionObserver(
    private val emitter: SingleEmitter<RespWrapper<ArithmeticCorrectionData>>
) : BaseObserver<ArithmeticCorrectionData>() {
    override fun onNext(t: ArithmeticCorrectionData) {
        emitter.onSuccess(RespWrapper<ArithmeticCorrectionData>(data = t))
    }

    /**
     * The failure is delivered as a success value, so the awaiting caller sees no exception and
     * must check code.
     */
    override fun onFailure(code: Int, msg: String?) {
        emitter.onSuccess(RespWrapper<ArithmeticCorrectionData>(code = code, msg = msg))
    }
}
