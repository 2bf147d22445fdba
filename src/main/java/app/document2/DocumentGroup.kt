/*
 * Holds a named group's count, icon resource and selection flag; the two-argument constructor
 * starts the count at 1, and decrementCount stops at zero.
 */
package app.document2

import com.smart.scan.R

data class DocumentGroup(
    var name: String?,
    var count: Int,
    var iconResId: Int = R.drawable.ic_group_paizhao,
    var selected: Boolean = false
) {

    constructor(name: String?, iconResId: Int) : this(name, 1, iconResId, false)

    fun incrementCount() {
        count++
    }

    fun decrementCount() {
        if (count > 0) count--
    }
}
