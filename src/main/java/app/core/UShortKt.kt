/*
 * Inline wrappers that turn Short, Byte, Int and Long values into UShort through the standard
 * toUShort conversions, so Int and Long keep only their low 16 bits.
 */
package app.core

/** Kotlin stdlib ushort operations. */
public inline fun ushortFromShort(value: Short): UShort = value.toUShort()

public inline fun ushortFromByte(value: Byte): UShort = value.toUShort()

public inline fun ushortFromLong(value: Long): UShort = value.toUShort()

public inline fun ushortFromInt(value: Int): UShort = value.toUShort()
