/*
 * Completes the emitter created in ScanRequest.removeWatermarkSmart: a result becomes
 * RespWrapper(data), and a failure becomes a RespWrapper holding code and msg. Both paths use
 * onSuccess, so failures never error the Single.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.smart.scan.lib.data.RespWrapper
import com.smart.scan.lib.data.StringResultData
import io.reactivex.SingleEmitter

internal class RemoveWatermarkSubscriber(
    val emitter: SingleEmitter<RespWrapper<StringResultData>>
) : BaseObserver<StringResultData>() {
    override fun onNext(t: StringResultData) {
        emitter.onSuccess(RespWrapper(data = t))
    }

    override fun onFailure(code: Int, message: String?) {
        emitter.onSuccess(RespWrapper(code, msg = message))
    }
}
