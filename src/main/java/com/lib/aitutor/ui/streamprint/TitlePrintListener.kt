/*
 * Streams a polish title into the fragment's title view at the given index and reveals the polish
 * container on every chunk, even when that index has no view.
 */
package com.lib.aitutor.ui.streamprint

import android.view.View

internal class TitlePrintListener(
    private val index: Int, private val fragment: CompositionPolishFragment
) : StringStreamPrint.OnPrintListener {
    override fun read(text: String) {
        if (index < fragment.titleViews.size) {
            fragment.titleViews[index].visibility = View.VISIBLE
            fragment.titleViews[index].append(text)
        }
        fragment.polishListContainer?.visibility = View.VISIBLE
        fragment.updateScrollHeight()
    }
}
