/*
 * Boxes any value, null included, in a field that Java reads directly.
 */
package sequence

import kotlin.jvm.JvmField

internal class ValueHolder(@JvmField val value: Any?)
