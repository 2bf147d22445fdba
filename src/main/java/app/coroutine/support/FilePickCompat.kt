/*
 * Declares FilePickCompat as a CompatBase subclass with no members of its own.
 */
package app.coroutine.support

class FilePickCompat : CompatBase()
