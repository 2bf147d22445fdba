/*
 * Short-typed PrimitiveArrayList over a ShortArray sized at construction; add writes at index
 * size(), and toArray hands copyInto a capacity()-length array.
 */
package primitives

public class ShortArrayList(size: Int) : PrimitiveArrayList<ShortArray>(size) {
    private val values = ShortArray(size)
    override fun sizeOf(array: ShortArray): Int {
        return array.size
    }

    public fun toArray() = copyInto(values, ShortArray(capacity()))

    public fun add(value: Short) {
        val arr: ShortArray = values
        val len = size()
        ensureCapacity(len + 1)
        arr[len] = value
    }
}
