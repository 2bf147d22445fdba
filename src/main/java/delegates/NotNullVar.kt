/*
 * Delegate for a non-null property assigned after construction; reading it before the first
 * assignment throws IllegalStateException, and it cannot be reset.
 */
package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullVar<T : Any> : ReadWriteProperty<Any?, T> {

  private var value: T? = null

  override fun getValue(thisRef: Any?, property: KProperty<*>): T =
    value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = value
  }
}
