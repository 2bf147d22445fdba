/*
 * Delegate whose callback runs before each write; returning false makes ObservableValue keep the
 * old value.
 */
package delegates

import kotlin.reflect.KProperty

class ObservableBeforeChange<V>(
  initialValue: V,
  private val onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Boolean
) : ObservableValue<V>(initialValue) {

  override fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
    return onChange(property, oldValue, newValue)
  }
}
