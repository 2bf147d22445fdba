/*
 * The three coroutine state names, as string constants.
 */
package sequence

internal object CoroutineState {
    const val CREATED = "CREATED"
    const val SUSPENDED = "SUSPENDED"
    const val RUNNING = "RUNNING"
}
