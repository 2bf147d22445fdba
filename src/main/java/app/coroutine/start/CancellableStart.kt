/*
 * Starts coroutines by wrapping a new or existing continuation with its context's interceptor and
 * passing a Unit result to dispatchResume, rather than running the body directly. Any throwable
 * raised during creation, interception or dispatch is reported to a completion continuation as a
 * failure and then rethrown to the caller.
 */
package app.coroutine.start

import coroutinescope.dispatchResume
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().dispatchResume(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithStackTrace(e)
    }
}

public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafely(completion) {
    // onCancellation is passed to dispatchResume along with the start result, and runSafely covers
    // the same failure path as the try above.
    createCoroutineUnintercepted(receiver, completion).intercepted().dispatchResume(Result.success(Unit), onCancellation)
}

/**
 * Similar to [startCoroutineCancellable], but for already created coroutine.
 * [fatalCompletion] is used only when interception machinery throws an exception.
 */
public fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>): Unit =
    try {
        this.intercepted().dispatchResume(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWithStackTrace(e)
    }

// Reports the failure to the continuation, then rethrows it to the caller.
internal fun Continuation<*>.resumeWithStackTrace(exception: Throwable) {
    resumeWith(Result.failure(exception))
    // Because the exception is rethrown after resumeWith, the catch sites above report failures
    // but never swallow them.
    throw exception
}

internal inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithStackTrace(e)
    }
}
