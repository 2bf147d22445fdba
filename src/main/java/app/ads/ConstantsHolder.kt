/*
 * Holds a shared integer constant of 0, which HomeListBuilder adds to its column count.
 */
package app.ads

object ConstantsHolder {
    const val DEFAULT_VALUE = 0
}
