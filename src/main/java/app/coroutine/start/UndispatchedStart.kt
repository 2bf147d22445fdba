/*
 * Starts coroutines on the calling thread without dispatch, so the body runs directly until it
 * first suspends. startAndResume drives the plain starters: it probes the completion, runs the
 * block with it, and resumes it with the returned value or thrown exception, but leaves it alone
 * when the block suspended. The ResumableScope variants return the outcome to their caller
 * instead. resumeUndispatchedOrThrow passes the block's result through makeResult. It then returns
 * the suspension marker or the unwrapped state, or it throws.
 */
package app.coroutine.start

import coroutinestate.CoroutineState
import coroutinestate.FailureResult
import app.coroutine.support.CoroutineUtils
import coroutinescope.ResumableScope
import coroutineprobes.probeCreated
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * shouldThrow always answers true here, so every final failure is rethrown.
 */
public fun <T, R> ResumableScope<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? =
    resumeUndispatchedOrThrow({ true }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }

// Same as startUndispatchedOrReturn, except that a timeout raised for this very scope is not rethrown.
public fun <T, R> ResumableScope<T>.startUndispatchedOrReturnIgnoringTimeout(receiver: R, block: suspend R.() -> T): Any? =
    resumeUndispatchedOrThrow({ e -> !(e is TimeoutCancellationException && e.coroutine === this) }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }

// Completes this scope with the result of [startBlock]. A failure is rethrown when [shouldThrow]
// accepts the final exception, or when [startBlock] itself failed.
internal inline fun <T> ResumableScope<T>.resumeUndispatchedOrThrow(
    crossinline shouldThrow: (Throwable) -> Boolean,
    startBlock: () -> Any?
): Any? {
    val result = try {
        startBlock()
    } catch (e: Throwable) {
        // A throw from startBlock becomes a FailureResult so it goes through makeResult like any
        // other result instead of escaping before the scope records it.
        FailureResult(e)
    }
    if (result === CoroutineUtils.coroutineSuspended()) {
        return CoroutineUtils.coroutineSuspended()
    }
    val state = makeResult(result)
    // When makeResult answers with resumeToken, this call does not finish the scope, so it reports
    // suspension instead of returning a value.
    if (state === CoroutineState.resumeToken) {
        return CoroutineUtils.coroutineSuspended()
    }
    return if (state is FailureResult) {
        if (shouldThrow(state.exception)) {
            throw state.exception
        } else if (result is FailureResult) {
            throw result.exception
        } else {
            result
        }
    } else {
        CoroutineState.unwrap(state)
    }
}

public fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    startAndResume(completion) { actualCompletion ->
        val context = completion.context
        // Passing null installs the thread-local elements of the completion's context only for
        // this synchronous start. The finally restores the previous values even if the block
        // throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }
}

public fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    startAndResume(completion) { actualCompletion ->
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }
}

/**
 * Unlike startUndispatched, these two variants leave the thread context unchanged.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    startAndResume(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    }
}

public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    startAndResume(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(actualCompletion)
    }
}

// Runs [block] with the probed completion and resumes that completion with the outcome,
// unless the block suspended.
internal inline fun <T> startAndResume(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val actualCompletion = completion.probeCreated()
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        // Returning here keeps the completion from also being resumed with a success value below.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion later through its own continuation, so nothing is
    // resumed here.
    if (value !== CoroutineUtils.coroutineSuspended()) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}
