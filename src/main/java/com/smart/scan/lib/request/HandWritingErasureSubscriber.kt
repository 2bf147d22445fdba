/*
 * Relays the FileData reply of ScanRequest.handWritingErasure to its callback. onSuccess or onFail
 * is called first, and onCompleted is called last.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FileData

internal class HandWritingErasureSubscriber(val callback: RequestCallback<FileData>) :
    BaseObserver<FileData>() {
    override fun onNext(t: FileData) {
        callback.onSuccess(t)
        callback.onCompleted()
    }

    override fun onFailure(code: Int, message: String?) {
        callback.onFail(code, message)
        callback.onCompleted()
    }
}
