/*
 * A fixed coroutine frame that pairs a caller frame with one stack trace element.
 */
package sequence

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class StackTraceFrame(
    override val callerFrame: CoroutineStackFrame?,
    private val stackTraceElement: StackTraceElement
) : CoroutineStackFrame {
    override fun getStackTraceElement(): StackTraceElement = stackTraceElement
}
