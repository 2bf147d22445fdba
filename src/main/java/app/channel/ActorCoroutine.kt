/*
 * Runs an actor whose job and channel are linked: cancelling the coroutine cancels the delegate
 * channel, and an exception that ends the job goes to the context's exception handler. The parent
 * job is attached in init, not by the superclass.
 */
package app.channel

import app.coroutines.CoroutineExceptionHandlers
import app.coroutines.DebugStrings
import app.coroutines.ExceptionUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel

internal open class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = false, active = active), ActorScope<E> {

    init {
        // The superclass gets initParentJob = false, so the link to the parent job is made here
        // after construction.
        initParentJob(parentContext[Job])
    }

    override fun cancelInternal(e: Throwable?) {
        // A non-cancellation cause is wrapped; no cause cancels the channel without one
        val cause = e?.let {
            it as? CancellationException
                ?: ExceptionUtils.newCancellationException("${DebugStrings.getClassSimpleName(this)} was cancelled", it)
        }
        getDelegateChannel().cancel(cause)
    }

    override fun handleJobException(exception: Throwable): Boolean {
        CoroutineExceptionHandlers.handleCoroutineException(context, exception)
        // Returning true reports the exception as handled once the handler has been given it.
        return true
    }
}
