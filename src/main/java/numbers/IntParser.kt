/*
 * Text is not trimmed: " 12" gives null, as does "3000000000" for parseInt.
 */
package numbers

/** Parses whole numbers from text; null when the text is not one. */
object IntParser {
    @JvmStatic
    fun parseInt(text: String?): Int? = text?.toIntOrNull()

    @JvmStatic
    fun parseLong(text: String?): Long? = text?.toLongOrNull()
}
