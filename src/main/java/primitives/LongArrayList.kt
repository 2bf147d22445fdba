/*
 * Long-typed PrimitiveArrayList over a LongArray sized at construction; toArray hands values and a
 * new capacity()-length array to copyInto.
 */
package primitives

public class LongArrayList(size: Int) : PrimitiveArrayList<LongArray>(size) {
    private val values = LongArray(size)
    override fun sizeOf(array: LongArray): Int {
        return array.size
    }

    public fun toArray() = copyInto(values, LongArray(capacity()))

    public fun add(value: Long) {
        val arr: LongArray = values
        val len = size()
        ensureCapacity(len + 1)
        arr[len] = value
    }
}
