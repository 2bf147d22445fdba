/*
 * Holds right and error position lists plus a mutable total.
 */
package composition

data class CorrectData(
    val rightPos: ArrayList<Int> = ArrayList(),
    val errorPos: ArrayList<Int> = ArrayList(),
    var total: Int = 0
)
