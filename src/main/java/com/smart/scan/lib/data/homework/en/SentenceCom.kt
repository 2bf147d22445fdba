/*
 * Models one commented sentence: its text, wrapped in Sentence, and a list of Suggestion messages.
 * The lists, their entries and the texts may each be null.
 */
package com.smart.scan.lib.data.homework.en

import com.lib.base.annotation.NotProguard

/** One sentence of the composition with the suggestions on it. */
@NotProguard
data class SentenceCom(
    var sentence: Sentence? = null,
    var suggestions: List<Suggestion?>? = null
)

@NotProguard
data class Sentence(var sentence: String? = null)

@NotProguard
data class Suggestion(var message: String? = null)
