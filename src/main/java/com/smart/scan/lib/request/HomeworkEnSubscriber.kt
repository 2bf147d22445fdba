/*
 * Routes the CompositionContext outcome of ScanRequest.homeworkEn through
 * DocumentResultDispatcher, tagged with the caller's type and the "document" label. This
 * subscriber never calls the callback itself; the dispatcher receives it.
 */
package com.smart.scan.lib.request

import app.network.BaseObserver
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.homework.en.CompositionContext

internal class HomeworkEnSubscriber(
    val type: String,
    val callback: RequestCallback<CompositionContext>
) : BaseObserver<CompositionContext>() {
    override fun onNext(t: CompositionContext) {
        DocumentResultDispatcher.dispatchSuccess(type, "document", t, callback)
    }

    override fun onFailure(code: Int, message: String?) {
        DocumentResultDispatcher.dispatchFailure(type, "document", code, message, callback)
    }
}
