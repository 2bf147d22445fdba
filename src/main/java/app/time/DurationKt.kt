package app.time

import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * Converts this [Duration] value to a [java.time.Duration] value with nanosecond precision.
 *
 * To convert a [java.time.Duration] value back to a [Duration] value, use [toKotlinDuration].
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
inline fun Duration.toJavaDuration(): java.time.Duration =
    toComponents { seconds, nanoseconds ->
        java.time.Duration.ofSeconds(
            seconds,
            nanoseconds.toLong()
        )
    }

/**
 * Adds whole seconds to the nanosecond part. For example, 90.5 s becomes 90 s plus 500000000 ns.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
inline fun java.time.Duration.toKotlinDuration(): Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
