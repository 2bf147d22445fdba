/*
 * Counts visible characters, clauses and sentences by regex splitting and dropping blank or
 * punctuation-only pieces.
 */
package app.text

import app.listener.countVisibleChars

val punctuation = arrayOf(
    ",", ".", ";", "!", "?",// 半角标点
    "，", "。", "；", "！", "？", "…", "……"// 全角标点
)

val sentenceEnders = arrayOf(
    ".", ";", "!", "?",// 半角句末
    "。", "；", "！", "？", "…", "……"// 全角句末
)

// 统计字数
fun countWords(text: String?): Int = text?.countVisibleChars() ?: 0

// 统计子句（支持空格 + 标点分割）
fun countClauses(text: String?): Int {
    if (text.isNullOrBlank()) return 0

    // 将标点也视为分隔符
    val clauseDelimiters = punctuation.joinToString("|", prefix = "[", postfix = "]+")
    // Runs of punctuation or whitespace both split, so "a, b. c" gives a, b, c and returns 3.
    val splitPattern = Regex("$clauseDelimiters|\\s+")

    return text.split(splitPattern)
        .filter { it.isNotBlank() && it !in punctuation }
        .size
}

// 统计句子（支持换行、句号等）
fun countSentences(text: String?): Int {
    if (text.isNullOrBlank()) return 0

    // Newlines end sentences but spaces do not, so "Hi. Yes!\nOk" yields Hi, " Yes", an empty
    // piece that is filtered out, and Ok, giving 3.
    val sentencePattern = sentenceEnders.joinToString("|", prefix = "[", postfix = "]+") + "|\\n+"
    val sentences = Regex(sentencePattern).split(text)
        .filter { it.isNotBlank() && it !in sentenceEnders }
    return sentences.size
}
