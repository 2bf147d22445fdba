/*
 * Reads a DebugCoroutineInfoImpl's caller frame, sequence number, stack traces, state and last
 * thread once, at construction, and stores them next to the given context.
 */
package sequence

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl

@PublishedApi
internal class CoroutineInfoSnapshot(impl: DebugCoroutineInfoImpl, val context: CoroutineContext) {
    val callerFrame: CoroutineStackFrame? = impl.IIIl1l1Ii()
    val sequenceNumber: Long = impl.lil1lIIi
    val creationStackTrace: List<StackTraceElement> = impl.ii11II()
    val state: String = impl.I1IIii1il1()
    val lastObservedThread: Thread? = impl.ii11II
    val lastObservedFrame: CoroutineStackFrame? = impl.l1111()
    /**
     * On the Java side this getter is named lastObservedStackTrace.
     */
    @get:JvmName("lastObservedStackTrace")
    val lastObservedStackTrace: List<StackTraceElement> = impl.iiiIi()
}
