/*
 * Treats only spaces and newlines as blank, so tabs and other whitespace stay visible and survive
 * trimming.
 */
package app.listener

/**
 * 返回可见字符个数（不含空格与换行）。
 */
fun String.countVisibleChars(): Int {
    var count = 0
    for (ch in this) {
        if (!(ch == '\n' || ch == ' ')) {
            count++
        }
    }
    return count
}

/**
 * 去除字符串首尾的空格与换行符，其余空白字符保留。
 */
fun String.trimSpaces(): String {
    if (this.isEmpty()) return this
    var start = 0
    var end = this.length
    while (start < end && (this[start] == '\n' || this[start] == ' ')) {
        start++
    }
    while (end > start && (this[end - 1] == '\n' || this[end - 1] == ' ')) {
        end--
    }
    // For " a\n", start stops at 1 and end at 2, giving "a". All-blank input leaves end equal to
    // start, giving "".
    return if (start <= end) this.substring(start, end) else ""
}
