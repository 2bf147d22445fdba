/*
 * Walks a char array front to back; reading past the end rolls the index back, so hasNext stays
 * false, and throws NoSuchElementException.
 */
package primitives

import java.util.NoSuchElementException

public class CharArrayIterator(val array: CharArray) : CharIterator() {

    private var index = 0

    override fun hasNext() = index < array.size

    override fun nextChar(): Char {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
