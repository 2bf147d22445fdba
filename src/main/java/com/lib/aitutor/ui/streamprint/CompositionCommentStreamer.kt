/*
 * Streams the sections of a composition comment into a CompositionCommentView. consumeCommentData
 * splits each incoming chunk: whole, good and suggest text go to separate StringStreamPrint
 * printers, and each printer's read callback appends the printed piece to this object's own
 * commentData and redraws the view. Sentence items skip the printers and are added to the list at
 * once. A finish value of true triggers releaseAll, enableAutoRepeat and retryCurrent, and
 * onFinished then posts CORRECT_END to the view model.
 */
package com.lib.aitutor.ui.streamprint

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lib.aitutor.bean.ChineseCompositionCommentData
import com.lib.aitutor.bean.Full
import com.lib.aitutor.ui.viewmodel.CompositionCorrectViewModel
import com.lib.aitutor.ui.viewmodel.CompositionStatus
import com.lib.aitutor.ui.widget.CompositionCommentView

class CompositionCommentStreamer: StreamPrintGroup() {
    /**
     * Holds the text shown so far. The printer callbacks append to its all section, not to the
     * incoming chunks, and init gives it a Full so those appends have a target.
     */
    var commentData = ChineseCompositionCommentData()
    private var viewModel: CompositionCorrectViewModel? = null
    fun setViewModel(viewModel: CompositionCorrectViewModel?) {
        this.viewModel = viewModel
    }
    fun getViewModel():CompositionCorrectViewModel? {
        return viewModel
    }
    private var container: ConstraintLayout? = null
    fun setContainer(container: ConstraintLayout?) {
        this.container = container
    }
    fun getContainer(): ConstraintLayout? {
        return container
    }

    /**
     * There is one printer per section. Each stays null until the first non-empty chunk for its
     * section arrives.
     */
    private var wholePrint: StringStreamPrint? = null
    private var goodPrint: StringStreamPrint? = null
    private var suggestPrint: StringStreamPrint? = null
    private var commentView: CompositionCommentView? = null
    fun setCommentView(view: CompositionCommentView?) {
        this.commentView = view
    }
    fun getCommentView(): CompositionCommentView? {
        return commentView
    }
    /**
     * releaseAll runs only just before a printer is created. The first whole chunk triggers it,
     * and later whole chunks reuse the same printer.
     */
    fun ensureWholePrint() {
        if (wholePrint == null) {
            releaseAll()
            wholePrint = createPrint().apply {
                logTag = "Whole"
                onPrintListener = object : StringStreamPrint.OnPrintListener {
                    override fun read(append: String) {
                        // Only the whole listener makes the container visible. Good and suggest
                        // output leave it unchanged.
                        container?.visibility = View.VISIBLE
                        commentData.all?.apply {
                            // If whole is "ab" and the printed piece is "c", whole becomes "abc".
                            // If all is null, nothing is appended.
                            whole = "${commentData.all?.whole ?: ""}$append"
                        }
                        commentView?.setCommentData(commentData)
                        commentView?.updateScrollHeight(CompositionCommentView.TAB.FULL)
                    }
                }
            }
        }
    }
    fun ensureGoodPrint() {
        if (goodPrint == null) {
            releaseAll()
            goodPrint =  createPrint().apply {
                logTag = "Good"
                onPrintListener = object : StringStreamPrint.OnPrintListener {
                    override fun read(append: String) {
                        commentData.all?.apply {
                            good = "${commentData.all?.good ?: ""}$append"
                        }
                        commentView?.setCommentData(commentData)
                        commentView?.updateScrollHeight(CompositionCommentView.TAB.FULL)
                    }
                }
            }
        }
    }
    fun ensureSuggestPrint() {
        if (suggestPrint == null) {
            releaseAll()
            suggestPrint =  createPrint().apply {
                logTag = "Suggest"
                onPrintListener = object : StringStreamPrint.OnPrintListener {
                    override fun read(append: String) {
                        commentData.all?.apply {
                            suggest = "${commentData.all?.suggest ?: ""}$append"
                        }
                        commentView?.setCommentData(commentData)
                        commentView?.updateScrollHeight(CompositionCommentView.TAB.FULL)
                    }
                }
            }

        }
    }
    /**
     * The parameter shadows the property. Inside the all block, whole, good and suggest are the
     * incoming chunk's values, while the callbacks write into the property.
     */
    fun consumeCommentData(commentData: ChineseCompositionCommentData) {
        commentData.all?.apply {
            retryCurrent()
            whole?.let {
                // Null or empty text is skipped, so no printer is created and releaseAll is not
                // called for it.
                if (it.isNotEmpty()) {
                    ensureWholePrint()
                    wholePrint?.appendText(it)
                }
            }
            good?.let {
                if (it.isNotEmpty()) {
                    ensureGoodPrint()
                    goodPrint?.appendText(it)
                }
            }
            suggest?.let {
                if (it.isNotEmpty()) {
                    ensureSuggestPrint()
                    suggestPrint?.appendText(it)
                }
            }
        }
        // The sentence branch calls releaseAll, adds the item to the accumulated list and redraws
        // the view directly.
        commentData.sentence?.apply {
            releaseAll()
            this@CompositionCommentStreamer.commentData.sentenceList.add(this)
            commentView?.setCommentData(this@CompositionCommentStreamer.commentData)
        }
        // A null finish flag, or false, leaves streaming open. Only true ends the printers' input
        // (each still prints out what it holds) and lets the group report its finish once the
        // last printer completes.
        commentData.finish?.also {
            if(it){
                releaseAll()
                enableAutoRepeat()
                retryCurrent()
            }
        }
    }
    init {
        commentData.all = Full()
    }

    /**
     * The group's own handling runs first. If no view model is set, nothing is posted.
     */
    override fun onFinished() {
        super.onFinished()
        viewModel?.getStatusResult()?.postValue(CompositionStatus.CORRECT_END)
    }
}
