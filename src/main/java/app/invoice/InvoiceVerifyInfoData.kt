/*
 * Immutable name and value record; value defaults to empty and normal to true.
 */
package app.invoice

data class InvoiceVerifyInfoData(val name: String, val value: String = "", val normal: Boolean = true)
