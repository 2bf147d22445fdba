/*
 * Sorts a range of a primitive array in place, in ascending unsigned order, with a recursive
 * quicksort. Each sort function takes a half-open range and calls the matching quickSort with
 * inclusive bounds. quickSort partitions around a middle value, then recurses into each side that
 * still holds at least two elements. The four type variants share the same logic and differ only
 * in the unsigned conversion used when comparing.
 */
package app.sort

/**
 * 数组快速排序
 */
@ExperimentalUnsignedTypes
object UnsignedArraySorter {
    /**
     * The range is half-open, so sortBytes(a, 2, 5) sorts indices 2..4; an empty or reversed range
     * returns without touching the array.
     */
    fun sortBytes(array: ByteArray, fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        quickSortBytes(array, fromIndex, toIndex - 1)
    }

    fun sortInts(array: IntArray, fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        quickSortInts(array, fromIndex, toIndex - 1)
    }

    fun sortLongs(array: LongArray, fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        quickSortLongs(array, fromIndex, toIndex - 1)
    }

    fun sortShorts(array: ShortArray, fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        quickSortShorts(array, fromIndex, toIndex - 1)
    }

    /**
     * Expects inclusive bounds within the array; partition returns the first index of the right
     * part, so the sides are [left, pivot-1] and [pivot, right].
     */
    fun quickSortBytes(array: ByteArray, left: Int, right: Int) {
        val pivot = partitionBytes(array, left, right)

        // Recurses only when the left side has at least two elements; a single element is already
        // sorted.
        if (left < pivot - 1) {
            quickSortBytes(array, left, pivot - 1)
        }
        // Likewise, the right side [pivot, right] is sorted only when it holds at least two
        // elements.
        if (pivot < right) {
            quickSortBytes(array, pivot, right)
        }
    }

    fun quickSortInts(array: IntArray, left: Int, right: Int) {
        val pivot = partitionInts(array, left, right)

        if (left < pivot - 1) {
            quickSortInts(array, left, pivot - 1)
        }
        if (pivot < right) {
            quickSortInts(array, pivot, right)
        }
    }

    fun quickSortLongs(array: LongArray, left: Int, right: Int) {
        val pivot = partitionLongs(array, left, right)

        if (left < pivot - 1) {
            quickSortLongs(array, left, pivot - 1)
        }
        if (pivot < right) {
            quickSortLongs(array, pivot, right)
        }
    }

    fun quickSortShorts(array: ShortArray, left: Int, right: Int) {
        val pivot = partitionShorts(array, left, right)

        if (left < pivot - 1) {
            quickSortShorts(array, left, pivot - 1)
        }
        if (pivot < right) {
            quickSortShorts(array, pivot, right)
        }
    }

    fun partitionBytes(array: ByteArray, left: Int, right: Int): Int {
        // The pivot is the value at the midpoint, for example index 3 for left=2 and right=4; it
        // is copied before swaps can move that element.
        val pivot = array[(left + right) / 2]
        var l = left
        var r = right

        while (l <= r) {
            // Comparing via toUByte ranks negative bytes above positive ones, so byte -1 acts as
            // 255 and sorts after 127.
            while (array[l].toUByte() < pivot.toUByte()) {
                l++
            }
            while (array[r].toUByte() > pivot.toUByte()) {
                r--
            }
            // Elements equal to the pivot stop both scans and are swapped, and both cursors then
            // advance past the swapped pair.
            if (l <= r) {
                val temp = array[l]
                array[l] = array[r]
                array[r] = temp
                l++
                r--
            }
        }

        // At loop end, l is past r; elements before l are not above the pivot and elements from l
        // on are not below it, in unsigned order.
        return l
    }

    fun partitionInts(array: IntArray, left: Int, right: Int): Int {
        val pivot = array[(left + right) / 2]
        var l = left
        var r = right

        while (l <= r) {
            // As with bytes, Int -1 compares as the largest UInt, so it sorts after Int.MAX_VALUE.
            while (array[l].toUInt() < pivot.toUInt()) {
                l++
            }
            while (array[r].toUInt() > pivot.toUInt()) {
                r--
            }
            if (l <= r) {
                val temp = array[l]
                array[l] = array[r]
                array[r] = temp
                l++
                r--
            }
        }

        return l
    }

    fun partitionLongs(array: LongArray, left: Int, right: Int): Int {
        val pivot = array[(left + right) / 2]
        var l = left
        var r = right

        while (l <= r) {
            // Long values compare as ULong, so negative longs end up after all non-negative ones.
            while (array[l].toULong() < pivot.toULong()) {
                l++
            }
            while (array[r].toULong() > pivot.toULong()) {
                r--
            }
            if (l <= r) {
                val temp = array[l]
                array[l] = array[r]
                array[r] = temp
                l++
                r--
            }
        }

        return l
    }

    fun partitionShorts(array: ShortArray, left: Int, right: Int): Int {
        val pivot = array[(left + right) / 2]
        var l = left
        var r = right

        while (l <= r) {
            // Short -1 compares as 65535, placing negative shorts after positive ones.
            while (array[l].toUShort() < pivot.toUShort()) {
                l++
            }
            while (array[r].toUShort() > pivot.toUShort()) {
                r--
            }
            if (l <= r) {
                val temp = array[l]
                array[l] = array[r]
                array[r] = temp
                l++
                r--
            }
        }

        return l
    }
}
