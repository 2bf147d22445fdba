/*
 * Shared constants and helpers, including a REHASH marker and a minimum capacity of 16.
 */
package sequence

import core.TimeFormatter

internal const val MIN_CAPACITY: Int = 0x010

internal val REHASH: TimeFormatter = TimeFormatter("REHASH")

internal val NULL_REF: ValueHolder = ValueHolder(null)

internal val TRUE_REF: ValueHolder = ValueHolder(true)

/**
 * Repeated calls with null or true return the same shared holder, while any other value gets a new
 * holder on each call.
 */
internal fun toRef(value: Any?): ValueHolder =
    when {
        value == null -> NULL_REF
        value == true -> TRUE_REF
        else -> ValueHolder(value)
    }

internal inline fun wrapRef(value: Any?) = toRef(value)

// Golden-ratio (Fibonacci) hashing multiplier
internal const val HASH_MULTIPLIER: Int = -0x61c88647

internal fun throwNotImplemented(): Nothing = throw UnsupportedOperationException("not implemented")

internal fun failNotImplemented(): Nothing = throwNotImplemented()
