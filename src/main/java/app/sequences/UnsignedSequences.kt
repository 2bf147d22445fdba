package app.sequences

/**
 * Returns the sum of all elements in the sequence.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UShort>.sumOfUShort(): UInt {
    // Each UShort widens to UInt before adding, and the total wraps modulo 2^32 on overflow. An
    // empty sequence gives 0u.
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UByte>.sumOfUByte(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<ULong>.sumOfULong(): ULong {
    // Overflow wraps rather than throwing. For example, ULong.MAX_VALUE plus 1u gives 0u.
    var sum: ULong = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UInt>.sumOfUInt(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}
