/*
 * Source data: a subject, empty by default, and an optional writing configuration.
 */
package com.lib.aitutor.ui.viewmodel

import com.lib.base.annotation.NotProguard

@NotProguard
data class AiWritingSrcData(
    var subject: String = "",
    var conf: WritingConfData? = null
)
