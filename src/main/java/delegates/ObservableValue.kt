/*
 * Base delegate that runs every write through two hooks: beforeChange can veto it, and afterChange
 * reports the accepted value. By default every write is accepted and nothing happens afterwards.
 */
package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableValue<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

  private var value = initialValue

  override fun getValue(thisRef: Any?, property: KProperty<*>): V {
    return value
  }

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    // No equality check is made, so assigning the current value again still runs both hooks.
    val oldValue = this.value
    val acceptChanged = beforeChange(property, oldValue, value)
    // A veto returns before storing, so afterChange is skipped and reads keep returning the old
    // value.
    if (!acceptChanged) {
      return
    }
    this.value = value
    afterChange(property, oldValue, value)
  }

  protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
    return true
  }

  protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
}
