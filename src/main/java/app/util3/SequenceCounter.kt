/*
 * Hands out rising long numbers by atomically incrementing a volatile field through one shared
 * AtomicLongFieldUpdater.
 */
package app.util3

import java.util.concurrent.atomic.AtomicLongFieldUpdater

/**
 * Sequence number generator
 */
class SequenceCounter {
    @Volatile
    private var number = 1L

    /**
     * The field starts at 1, so the first call returns 2.
     */
    fun nextNumber(): Long = numberUpdater.incrementAndGet(this)

    companion object {
        @JvmField
        val numberUpdater: AtomicLongFieldUpdater<SequenceCounter> = AtomicLongFieldUpdater.newUpdater(
            SequenceCounter::class.java,
            "number"
        )
    }
}
