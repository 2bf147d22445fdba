/*
 * Streams an English composition correction into three sections (word errors, grammar errors and
 * suggestions), each with a heading print and a description print that write into text views
 * supplied by the host. showCorrectData takes one message at a time, creates a section's prints
 * when first needed, appends the incoming text to its description print and calls retryCurrent.
 * Each heading print is seeded once with fixed heading text, while description text comes only
 * from messages. Listeners append text, reveal their view and call updateScrollHeight; a true
 * finish flag leads to releaseAll, enableAutoRepeat and retryCurrent, and onFinished reports END
 * to the view model.
 */
package com.lib.aitutor.ui.streamprint

import android.annotation.SuppressLint
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lib.aitutor.bean.EnglishCompositionCorrectData
import com.lib.aitutor.ui.viewmodel.EnglishCompositionCorrectResultViewModel
import com.lib.aitutor.ui.viewmodel.EnglishCompositionCorrectStatus

class EnglishCorrectionFragment : StreamPrintGroup() {

    /**
     * The public views and the view model are set directly by the host; if one is left null, its
     * matching updates are skipped.
     */
    var viewModel: EnglishCompositionCorrectResultViewModel? = null

    var container: ConstraintLayout? = null

    /**
     * Largest content height seen so far; only growth past it triggers a scroll.
     */
    private var maxScrollHeight = 0

    var scrollView: ScrollView? = null

    // 单词
    private var wordTitlePrint: StringStreamPrint? = null
    private var wordDesPrint: StringStreamPrint? = null

    // 语法
    var wordSuggestView: TextView? = null
    private var grammarTitlePrint: StringStreamPrint? = null
    private var grammarDesPrint: StringStreamPrint? = null

    // 优化建议
    private var suggestTitlePrint: StringStreamPrint? = null
    private var suggestDesPrint: StringStreamPrint? = null

    var wordTitleView: TextView? = null
    var wordDesView: TextView? = null
    var grammarTitleView: TextView? = null
    var grammarDesView: TextView? = null
    var suggestTitleView: TextView? = null
    var suggestDesView: TextView? = null

    @SuppressLint("SetTextI18n")
    private fun ensureWordPrints() {
        // The heading print is set up only once; clearing the view first drops any earlier text
        // before the fixed heading is appended.
        if (wordTitlePrint == null) {
            releaseAll()
            wordTitleView?.text = ""
            wordTitlePrint = createPrint()
            wordTitlePrint?.logTag = "WordTitle"
            wordTitlePrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    wordTitleView?.append(text)
                    wordTitleView?.visibility = View.VISIBLE
                    // Only the word heading reveals the container and the word suggestion view;
                    // the grammar and suggestion listeners leave them as they are.
                    container?.visibility = View.VISIBLE
                    wordSuggestView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
            wordTitlePrint?.appendText("单词错误")
        }
        // Checked separately, so a missing description print is created even when the heading
        // print already exists.
        if (wordDesPrint == null) {
            releaseAll()
            wordDesPrint = createPrint()
            wordDesPrint?.logTag = "WordDes"
            wordDesPrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    wordDesView?.append(text)
                    wordDesView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
        }
    }

    /**
     * Example: content height goes from 0 to 600 px, so a scroll to y 600 is posted; a later call
     * at 600 or less does nothing.
     */
    private fun updateScrollHeight() {
        var childHeight = scrollView?.getChildAt(0)?.height ?: 0
        if (childHeight > maxScrollHeight) {
            maxScrollHeight = childHeight
            scrollView?.post {
                scrollView?.scrollTo(0, maxScrollHeight)
            }
        }
    }

    override fun onFinished() {
        super.onFinished()
        // postValue hands END to the main thread; if it is posted again before delivery, only the
        // latest value reaches observers.
        viewModel?.statusLiveData?.postValue(EnglishCompositionCorrectStatus.END)
    }

    @SuppressLint("SetTextI18n")
    private fun ensureGrammarPrints() {
        if (grammarTitlePrint == null) {
            releaseAll()
            grammarTitleView?.text = ""
            grammarTitlePrint = createPrint()
            grammarTitlePrint?.logTag = "GrammarTitle"
            grammarTitlePrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    grammarTitleView?.append(text)
                    grammarTitleView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
            grammarTitlePrint?.appendText("语法错误")
        }
        if (grammarDesPrint == null) {
            releaseAll()
            grammarDesPrint = createPrint()
            grammarDesPrint?.logTag = "GrammarDes"
            grammarDesPrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    grammarDesView?.append(text)
                    grammarDesView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun ensureSuggestPrints() {
        if (suggestTitlePrint == null) {
            releaseAll()
            suggestTitleView?.text = ""
            suggestTitlePrint = createPrint()
            suggestTitlePrint?.logTag = "SuggestTitle"
            suggestTitlePrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    suggestTitleView?.append(text)
                    suggestTitleView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
            suggestTitlePrint?.appendText("优化建议")
        }
        if (suggestDesPrint == null) {
            releaseAll()
            suggestDesPrint = createPrint()
            suggestDesPrint?.logTag = "SuggestDes"
            suggestDesPrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    suggestDesView?.append(text)
                    suggestDesView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
        }
    }

    /**
     * Sections are checked in the order word, grammar, suggest, finish; one message may fill
     * several, null fields are skipped and a false finish does nothing.
     */
    fun showCorrectData(correctData: EnglishCompositionCorrectData) {
        correctData.word?.let {
            ensureWordPrints()
            // Repeated word chunks go to the same description print, so each section streams as
            // one continuous text.
            wordDesPrint?.appendText(it)
            retryCurrent()
        }
        correctData.grammar?.let {
            ensureGrammarPrints()
            grammarDesPrint?.appendText(it)
            retryCurrent()
        }
        correctData.suggest?.let {
            ensureSuggestPrints()
            suggestDesPrint?.appendText(it)
            retryCurrent()
        }
        correctData.finish?.let {
            if (it) {
                releaseAll()
                enableAutoRepeat()
                retryCurrent()
            }
        }
    }
}
