package app.coroutine.support

/**
 * Open base of the named compat types (FilePickCompat); it holds no state.
 */
open class CompatBase
