/*
 * Factories that return the package's delegates typed only as ReadWriteProperty, so property
 * declarations delegate to them without naming the concrete classes.
 */
package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object ObservableProperties {

  fun <T : Any> notNullProperty(): ReadWriteProperty<Any?, T> = NotNullVar()

  /**
   * The callback receives old and new values; false cancels the write.
   */
  fun <T> vetoableProperty(
    initialValue: T,
    onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
  ): ReadWriteProperty<Any?, T> = ObservableBeforeChange(initialValue, onChange)

  fun <T> observableProperty(
    initialValue: T,
    onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
  ): ReadWriteProperty<Any?, T> = ObservableAfterChange(initialValue, onChange)
}
