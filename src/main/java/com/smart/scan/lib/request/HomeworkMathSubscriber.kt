/*
 * Routes the ItemData outcome of ScanRequest.homeworkMath through DocumentResultDispatcher under
 * the caller's type and the "document" label. The callback is passed along instead of being called
 * here.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.homework.math.ItemData

internal class HomeworkMathSubscriber(val type: String, val callback: RequestCallback<ItemData>) :
    BaseObserver<ItemData>() {
    override fun onNext(t: ItemData) {
        DocumentResultDispatcher.dispatchSuccess(type, "document", t, callback)
    }

    override fun onFailure(code: Int, message: String?) {
        DocumentResultDispatcher.dispatchFailure(type, "document", code, message, callback)
    }
}
