package sequence

/**
 * Debug toggle.
 */
internal object DebugToggle {
    /**
     * Starts false and is a plain var that any code in the module can change.
     */
    var enabled = false
}
