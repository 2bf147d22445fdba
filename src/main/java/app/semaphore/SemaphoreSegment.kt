/*
 * A linked segment of SEGMENT_SIZE cells, each read and written atomically by index. The members
 * wrap plain get and set, getAndSet and compareAndSet on those cells. Cancellation writes
 * CANCELLED into a cell and then calls the inherited onSlotCleaned.
 */
package app.semaphore

import concurrent.LinkedSegment

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlinx.coroutines.sync.CANCELLED
import kotlinx.coroutines.sync.SEGMENT_SIZE

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : LinkedSegment<SemaphoreSegment>(id, prev, pointers) {
    val cells = AtomicReferenceArray<Any?>(SEGMENT_SIZE)

    fun getCell(index: Int): Any? = cells[index]

    fun setCell(index: Int, value: Any?) {
        cells[index] = value
    }

    fun getAndSetCell(index: Int, value: Any?): Any? =
        cells.getAndSet(index, value)

    fun casCell(index: Int, expected: Any?, value: Any?) =
        cells.compareAndSet(index, expected, value)

    /**
     * This is a plain set, not a compare-and-set, so the cell is overwritten whatever it held
     * before onSlotCleaned runs.
     */
    fun markCancelled(index: Int) {
        cells[index] = CANCELLED
        onSlotCleaned()
    }

    override val numberOfSlots get() = SEGMENT_SIZE
    override fun toString() = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
