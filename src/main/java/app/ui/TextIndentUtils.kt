/*
 * Splits text on newlines and trims each non-blank line, then prefixes it with indentSize spaces.
 * Blank lines stay as they are, and null gives an empty string.
 */
package app.ui

class TextIndentUtils {

    companion object {

        /**
         * 给每一行增加缩进
         */
        fun indentLines(text: CharSequence?, indentSize: Int): String {
            if (text == null) return ""
            return text.split("\n")
                .map { line ->
                    if (line.isBlank()) line else " ".repeat(indentSize) + line.trim()
                }
                .joinToString("\n")
        }

    }
}
