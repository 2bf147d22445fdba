/*
 * Subclasses the standard library's unsigned-array extension holder and adds no members.
 */
package app.collections

import kotlin.collections.unsigned.UArraysKt___UArraysKt

class UArrayUtils : UArraysKt___UArraysKt() {


}
