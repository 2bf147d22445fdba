package timeutil

/**
 * A time in milliseconds as the result-list requests send it: a time at or before the epoch (the
 * "from the beginning" start) is an unset bound, sent as null.
 */
fun Long.toRequestTime(): Long? = if (this > 0) this else null
