/*
 * Nested response model of the composition correction. CompositionContext holds the text and its
 * CorrectData, which holds the overall comment and score, the per-category scores and the
 * per-sentence comments. Every field is nullable with a null default, so readers null-check each
 * level.
 */
package com.smart.scan.lib.data.homework.en

import com.lib.base.annotation.NotProguard

/** The English composition correction answered by /app/feature/english. */
@NotProguard
data class CompositionContext(
    var content: String? = null,
    var correctData: CorrectData? = null
)

@NotProguard
data class CorrectData(
    var comment: String? = null,
    var score: Int? = null,
    var scoreCat: ScoreCat? = null,
    var sentenceComments: List<SentenceCom?>? = null
)

/** The score by category: content, words, structure and sentences. */
@NotProguard
data class ScoreCat(
    var content: CatScore? = null,
    var words: CatScore? = null,
    var structure: CatScore? = null,
    var sentences: CatScore? = null
)

@NotProguard
data class CatScore(var score: Int? = null)
