/*
 * Turns a suspending block into an iterator or a sequence. The same SequenceBuilderIterator serves
 * as the block's receiver and its completion. The sequence form builds a fresh iterator, and so a
 * fresh coroutine, on each iterator() call.
 */
package app.sequences

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

// States of the builder iterator
const val STATE_NOT_READY = 0
const val STATE_MANY_NOT_READY = 1
const val STATE_MANY_READY = 2
const val STATE_READY = 3
const val STATE_DONE = 4
const val STATE_FAILED = 5

@SinceKotlin("1.3")
public fun <T> buildIterator(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // createCoroutineUnintercepted only creates the coroutine; the block does not start running
    // here.
    iterator.setNextStep(block.createCoroutineUnintercepted(iterator, iterator))
    return iterator
}

@SinceKotlin("1.3")
public fun <T> buildSequence(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = object : Sequence<T> {
    override fun iterator(): Iterator<T> = buildIterator(block)
}
