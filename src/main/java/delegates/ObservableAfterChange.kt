/*
 * Delegate whose callback runs only after ObservableValue has stored a new value, so it observes
 * but cannot reject.
 */
package delegates

import kotlin.reflect.KProperty

class ObservableAfterChange<V>(
  initialValue: V,
  private val onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Unit
) : ObservableValue<V>(initialValue) {

  override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    onChange(property, oldValue, newValue)
  }
}
