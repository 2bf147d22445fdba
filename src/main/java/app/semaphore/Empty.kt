/*
 * Immutable holder of one value, locked, shown by toString.
 */
package app.semaphore

import kotlin.jvm.JvmField

internal class Empty(@JvmField val locked: Any) {
    override fun toString(): String = "Empty[$locked]"
}
