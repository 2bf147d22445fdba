/*
 * The typeOf body only throws UnsupportedOperationException, so a call that reaches it at runtime
 * fails; its message says it is handled as an intrinsic.
 */
package kotlinreflect

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.reflect.KType

@SinceKotlin(version = "1.6")
@WasExperimental(markerClass = [ExperimentalStdlibApi::class])
public inline fun <reified T> typeOf(): KType {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.");
}
