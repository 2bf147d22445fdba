/*
 * Result data that maps Int keys to Article values.
 */
package com.lib.aitutor.ui.viewmodel

import android.util.ArrayMap
import com.lib.base.annotation.NotProguard

@NotProguard
data class AiWritingResultData(
    var articles: ArrayMap<Int, Article>
)
