/*
 * A channel with no buffer: all four flags say the buffer is both full and empty at all times, so
 * a send must meet a receiver.
 */
package app.channel

import kotlinx.coroutines.channels.AbstractChannel

internal open class NoBufferChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferFull: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferAlwaysEmpty: Boolean get() = true
}
