/*
 * Builds java.util.concurrent CancellationException instances that carry a cause set through
 * initCause, with either a given message or the cause's toString as the message.
 */
@file:JvmName("CancellationExceptions")

package app.coroutines

import java.util.concurrent.CancellationException

/** Function to create a CancellationException with a cause. */
fun createCancellationException(message: String?, cause: Throwable?) =
    CancellationException(message).also { it.initCause(cause) }

fun ensureSupported() { }

/**
 * A null cause gives a null message and no cause.
 */
fun cancellationFromCause(cause: Throwable?): CancellationException
        = CancellationException(cause?.toString()).also { it.initCause(cause) }
