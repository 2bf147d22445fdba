/*
 * toSpanned and renderSpanned split parsing from display, so a parsed answer can be kept and shown
 * again without parsing it a second time. setMarkdown does both steps in one call.
 */
package app.markdown

import android.text.Spanned
import android.widget.TextView
import appcontext.AppContextHolder
import io.noties.markwon.Markwon

/**
 * Renders the AI tutor's markdown answers (question, analysis, steps, knowledge) with Markwon.
 * One Markwon instance, built on first use with the application context, serves every view.
 */
object MarkdownRenderer {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build a single
     * instance from whatever context AppContextHolder holds at that moment.
     */
    private val markwon: Markwon by lazy { Markwon.create(AppContextHolder.getContext()) }

    /** Parses and renders markdown text; null renders as empty. */
    @JvmStatic
    fun toSpanned(text: String?): Spanned = markwon.toMarkdown(text ?: "")

    /** Renders markdown text into the view. */
    @JvmStatic
    fun setMarkdown(textView: TextView, text: String?) {
        markwon.setMarkdown(textView, text ?: "")
    }

    /** Shows text already rendered by toSpanned. */
    @JvmStatic
    fun renderSpanned(textView: TextView, spanned: Spanned) {
        markwon.setParsedMarkdown(textView, spanned)
    }
}
