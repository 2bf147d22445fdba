/*
 * Cancellation callback that marks its one stored cell in a SemaphoreSegment as cancelled,
 * ignoring the cause.
 */
package app.semaphore

import handler.CancellationHandler

internal class CancelSemaphoreAcquisitionHandler(
    private val segment: SemaphoreSegment,
    private val index: Int
) : CancellationHandler() {
    override fun invoke(cause: Throwable?) = segment.markCancelled(index)
    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
