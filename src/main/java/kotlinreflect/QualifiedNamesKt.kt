/*
 * Returns the qualified name, which is null for local or anonymous classes.
 */
package kotlinreflect

import kotlin.reflect.KClass

public fun KClass<*>.qualifiedOrSimpleName(): String? {
    return qualifiedName;
}
