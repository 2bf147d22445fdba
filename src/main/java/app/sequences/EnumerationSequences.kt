/*
 * Exposes an Enumeration as a Sequence by wrapping the iterator from enumerationIterator.
 */
package app.sequences

import app.sort.enumerationIterator
import java.util.Enumeration

public fun <T> Enumeration<T>.asSequence(): Sequence<T> {
    return enumerationIterator().asSequence()
}
