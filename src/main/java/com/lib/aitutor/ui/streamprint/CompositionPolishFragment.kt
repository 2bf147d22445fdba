/*
 * Streams a composition polish result into views piece by piece: the body text goes into an edit
 * field, the title into a text view, and each polish suggestion into a newly added pair of title
 * and description text views. The host wires in views and the view model through the setters, then
 * feeds messages to showPolishData, which creates prints when first needed and calls retryCurrent
 * after each one. Print listeners append text, reveal the target view and call updateScrollHeight,
 * which scrolls toward the growing bottom. A true finish flag leads to releaseAll,
 * enableAutoRepeat and retryCurrent, and onFinished reports END to the view model.
 */
package com.lib.aitutor.ui.streamprint

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.ScreenUtils
import com.lib.aitutor.bean.ChinesePolishData
import com.lib.aitutor.bean.Polish
import com.lib.aitutor.ui.viewmodel.CompositionPolishViewModel
import com.lib.aitutor.ui.viewmodel.PolishStatus
import com.lib.aitutor.ui.widget.LineEditText

class CompositionPolishFragment : StreamPrintGroup() {

    private var viewModel: CompositionPolishViewModel? = null
    /**
     * Internal so that TitlePrintListener can reveal it whenever a polish title chunk prints.
     */
    internal var polishListContainer: ConstraintLayout? = null
    private var polishListLayout: LinearLayout? = null
    /**
     * Largest content height seen so far; only growth past it triggers a scroll, and nothing here
     * resets it.
     */
    private var maxScrollHeight = 0
    private var editText: LineEditText? = null
    private var scrollView: ScrollView? = null

    private var wordTitlePrint: StringStreamPrint? = null
    private var titlePrint: StringStreamPrint? = null

    // 润色
    private var compositionTitleView: TextView? = null
    /**
     * Position i in titlePrints, descPrints, titleViews and descViews refers to the same polish
     * item, provided every addPolishViews call actually added its views.
     */
    private var titlePrints = arrayListOf<StringStreamPrint>()
    private var descPrints = arrayListOf<StringStreamPrint>()
    internal val titleViews = arrayListOf<TextView>()
    internal val descViews = arrayListOf<TextView>()

    fun setEditText(view: LineEditText) {
        editText = view
    }

    fun setPolishList(llPolishList: LinearLayout) {
        polishListLayout = llPolishList
    }

    fun setCompositionTitle(compositionTitle: TextView) {
        compositionTitleView = compositionTitle
    }

    fun setViewModel(viewModel: CompositionPolishViewModel) {
        this.viewModel = viewModel
    }

    fun setPolishContainer(ctrPolishList: ConstraintLayout) {
        polishListContainer = ctrPolishList
    }

    fun setScrollView(scrollView: ScrollView) {
        this.scrollView = scrollView
    }

    /**
     * Created only once, so later content chunks are appended to the same print and the body
     * streams as one indented text.
     */
    private fun ensureContentPrint() {
        if (wordTitlePrint == null) {
            releaseAll()
            wordTitlePrint = createPrint()
            wordTitlePrint?.logTag = "Composition"
            wordTitlePrint?.enableParagraphIndent()
            wordTitlePrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    editText?.append(text)
                    editText?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
        }
    }

    private fun addPolishViews() {
        val parent = polishListLayout ?: return
        val titleView = TextView(parent.context)
        parent.addView(titleView)
        titleViews.add(titleView)
        titleView.setTextColor(Color.parseColor("#222222"))
        titleView.textSize = 15f
        titleView.setTypeface(null, Typeface.BOLD)
        (titleView.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = ScreenUtils.dpToPx(17)
            leftMargin = ScreenUtils.dpToPx(15)
            rightMargin = ScreenUtils.dpToPx(15)
        }
        val desView = TextView(parent.context)
        parent.addView(desView)
        descViews.add(desView)
        desView.setTextColor(Color.parseColor("#222222"))
        desView.textSize = 15f
        (desView.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = ScreenUtils.dpToPx(6)
            leftMargin = ScreenUtils.dpToPx(15)
            rightMargin = ScreenUtils.dpToPx(15)
        }
    }

    override fun onFinished() {
        super.onFinished()
        viewModel?.statusLiveData?.postValue(PolishStatus.END)
    }

    /**
     * Example: content grows from 0 to 480 px, so the max becomes 480 and a scroll to y 480 is
     * posted to run after pending UI work; a later call at 480 or less does nothing.
     */
    internal fun updateScrollHeight() {
        var childHeight = scrollView?.getChildAt(0)?.height ?: 0
        if (childHeight > maxScrollHeight) {
            maxScrollHeight = childHeight
            scrollView?.post {
                scrollView?.scrollTo(0, maxScrollHeight)
            }
        }
    }

    /**
     * Fields are handled in the order content, title, polish, finish, so a message carrying
     * several runs each branch; null fields are skipped and a false finish does nothing.
     */
    fun showPolishData(polishData: ChinesePolishData) {
        polishData.content?.let {
            ensureContentPrint()
            wordTitlePrint?.appendText(it)
            retryCurrent()
        }
        polishData.title?.let {
            ensureTitlePrint()
            titlePrint?.appendText(it)
            retryCurrent()
        }
        polishData.polish?.let {
            // Views are added before the prints so that the listeners' index already has a
            // matching view.
            addPolishViews()
            addPolishItem(it)
            retryCurrent()
        }
        polishData.finish?.let {
            if (it) {
                releaseAll()
                enableAutoRepeat()
                retryCurrent()
            }
        }
    }

    private fun addPolishItem(polish: Polish) {
        releaseAll()
        // Read before adding, so the first item gets 0 and the second gets 1, matching its views
        // at the same positions.
        val index = descPrints.size
        // Unlike the content and title prints, each polish item gets its own pair, started at once
        // with the item's full title and content.
        val titlePrint = createPrint()
        titlePrint.logTag = "runse title"
        titlePrint.onPrintListener = TitlePrintListener(index,this)
        titlePrint.appendText(polish.title)
        titlePrint.start()
        titlePrints.add(titlePrint)
        val desPrint = createPrint()
        desPrint.logTag = "runse des"
        desPrint.onPrintListener = DesPrintListener(index,this)
        desPrint.appendText(polish.content)
        desPrint.start()
        descPrints.add(desPrint)
    }

    private fun ensureTitlePrint() {
        if (titlePrint == null) {
            releaseAll()
            titlePrint = createPrint()
            titlePrint?.logTag = "TitLe"
            titlePrint?.onPrintListener = object : StringStreamPrint.OnPrintListener {
                override fun read(text: String) {
                    compositionTitleView?.append(text)
                    compositionTitleView?.visibility = View.VISIBLE
                    updateScrollHeight()
                }
            }
        }
    }
}
