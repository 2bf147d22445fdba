/*
 * A coroutine context element, registered under the CoroutineExceptionHandler key, whose handler
 * does nothing, so an uncaught exception in a coroutine launched with it is dropped.
 */
package com.smart.scan.widget.matrix

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Silently ignores failures of the long-press coroutine.
class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
