/*
 * Relays the StringResultData reply of ScanRequest.textTrans to its callback. Success or failure
 * is reported first, and onCompleted is called after either.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.StringResultData

internal class TextTransSubscriber(val callback: RequestCallback<StringResultData>) :
    BaseObserver<StringResultData>() {
    override fun onNext(t: StringResultData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
