/*
 * Bitwise infix helpers for Byte and Short: each widens to Int, applies the Int operator and
 * truncates back to the narrow type.
 */
package app.mivenia

infix fun Byte.andByte(other: Byte): Byte = (this.toInt() and other.toInt()).toByte()

infix fun Byte.orByte(other: Byte): Byte = (this.toInt() or other.toInt()).toByte()

infix fun Byte.xorByte(other: Byte): Byte = (this.toInt() xor other.toInt()).toByte()

/**
 * For example 0x0F gives -16, because the Int inverse -16 truncates to the byte 0xF0.
 */
fun Byte.invByte(): Byte = this.toInt().inv().toByte()

infix fun Short.andShort(other: Short): Short = (this.toInt() and other.toInt()).toShort()

infix fun Short.orShort(other: Short): Short = (this.toInt() or other.toInt()).toShort()

infix fun Short.xorShort(other: Short): Short = (this.toInt() xor other.toInt()).toShort()

fun Short.invShort(): Short = this.toInt().inv().toShort()
