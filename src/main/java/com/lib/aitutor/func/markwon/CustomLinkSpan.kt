/*
 * Markwon link span that draws link text in one fixed color, without underline, whatever the
 * theme.
 */
package com.lib.aitutor.func.markwon

import android.text.TextPaint
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.MarkwonTheme as BridgeResponses

class CustomLinkSpan(theme: BridgeResponses, link: String, resolver: LinkResolver) :
    LinkSpan(theme, link, resolver) {

    // Fixed link text color (0xFF0F6EFF)
    @JvmField
    val linkColor: Int = -15765761

    /**
     * Super is not called, so the theme's link styling is not applied here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }
}
