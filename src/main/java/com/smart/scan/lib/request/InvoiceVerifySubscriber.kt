/*
 * Completes the SingleEmitter built in ScanRequest.invoiceVerify with a RespWrapper: data on a
 * result, code and msg on failure. Failures therefore arrive as a value rather than a Single
 * error.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.smart.scan.lib.data.InvoiceVerifyData
import com.smart.scan.lib.data.RespWrapper
import io.reactivex.SingleEmitter

internal class InvoiceVerifySubscriber(
    val emitter: SingleEmitter<RespWrapper<InvoiceVerifyData>>
) : BaseObserver<InvoiceVerifyData>() {
    override fun onNext(t: InvoiceVerifyData) {
        emitter.onSuccess(RespWrapper(data = t))
    }

    override fun onFailure(code: Int, message: String?) {
        emitter.onSuccess(RespWrapper(code, msg = message))
    }
}
