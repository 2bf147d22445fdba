/*
 * Streams a polish description into the fragment's description view at the given index; an index
 * out of range skips the view but still updates scrolling.
 */
package com.lib.aitutor.ui.streamprint

import android.view.View

internal class DesPrintListener(
    private val index: Int, private val fragment: CompositionPolishFragment
) : StringStreamPrint.OnPrintListener {
    override fun read(text: String) {
        if (index < fragment.descViews.size) {
            fragment.descViews[index].visibility = (View.VISIBLE)
            fragment.descViews[index].append(text)
        }
        fragment.updateScrollHeight()
    }
}
