/*
 * Declares only an empty function with no parameters and no effect.
 */
package app.util5

import kotlin.SinceKotlin

@SinceKotlin("1.6")
public fun stub() {
}
