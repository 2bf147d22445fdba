/*
 * Inline forwarders that pass coroutine creation, resume and suspension events to DebugProbesImpl.
 */
package sequence

import kotlin.coroutines.Continuation

import kotlinx.coroutines.debug.internal.DebugProbesImpl

internal inline fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    return DebugProbesImpl.iIl1(completion)
}

internal inline fun probeCoroutineResumed(frame: Continuation<*>) {
    DebugProbesImpl.i11Ii(frame)
}

internal inline fun probeCoroutineSuspended(frame: Continuation<*>) {
    DebugProbesImpl.llIl(frame)
}
