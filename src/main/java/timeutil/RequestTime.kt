package timeutil

/**
 * A time in milliseconds as the result-list requests send it: whole seconds since the epoch.
 */
fun Long.toRequestTime(): Long = this / 1000
