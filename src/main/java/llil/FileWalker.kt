/*
 * Declares a concrete walker that inherits everything from FileWalkerBase.
 */
package llil

internal class FileWalker : FileWalkerBase()
