/*
 * Gathers Double limits and bit widths; NaN and the infinities come from IEEE 754 division by
 * zero, which raises no exception for Doubles.
 */
package primitives

import kotlin.SinceKotlin

public object NumericConstants{

    @SinceKotlin("1.4")
    public val NaN: Double = 0.0 / 0.0

    @SinceKotlin("1.4")
    public val POSITIVE_INFINITY: Double = 1.0 / 0.0

    @SinceKotlin("1.4")
    public val NEGATIVE_INFINITY: Double = -1.0 / 0.0

    @SinceKotlin("1.4")
    public val MAX_VALUE: Double = 1.7976931348623157E308

    @SinceKotlin("1.4")
    public val MIN_VALUE: Double = 5e-324

    @SinceKotlin("1.4")
    public const val LONG_BITS: Int = 64

    @SinceKotlin("1.4")
    public const val BYTE_BITS: Int = 8
}
