/*
 * Exponent forms parse, so "1e3" gives 1000.0; null or empty text gives null.
 */
package numbers

/** Parses decimal numbers from text; null when the text is not one. */
object NumberParser {
    @JvmStatic
    fun parseDouble(text: String?): Double? = text?.toDoubleOrNull()

    @JvmStatic
    fun parseFloat(text: String?): Float? = text?.toFloatOrNull()
}
