/*
 * Carries a nullable finish flag and three nullable text fields, all defaulting to null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class EnglishCompositionCorrectData(
    var finish: Boolean? = null,
    var grammar: String? = null,
    var suggest: String? = null,
    var word: String? = null
)
