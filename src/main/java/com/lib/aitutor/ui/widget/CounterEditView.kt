/*
 * Wraps an EditText in a layout that shows a running count against a limit, counting either
 * characters or clauses through countClauses. Each text change passes through a TextWatcher that
 * recomputes count and toggles the delete icon. Changing counterByWord, or setting a positive
 * maxCount, swaps the input filter, so the limit is enforced by LengthFilter or by
 * WordCountFilter.
 */
package com.lib.aitutor.ui.widget

import appcontext.AppContextHolder.ctx
import app.listener.SafeClickListener
import app.text.countClauses
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lib.aitutor.R
import com.lib.aitutor.R.id as ViewIds
import com.lib.base.util.ktx.getTextOrEmpty
import com.lib.base.util.ktx.lazyViewById

class CounterEditView : ConstraintLayout {
    val etInput: EditText by lazyViewById(ViewIds.et_input)
    /**
     * Switching modes replaces the EditText filters at once, but the displayed count is recomputed
     * only on the next text change.
     */
    var counterByWord = false
        set(value) {
            field = value
            applyFilters()
        }
    private val ivInputDelete: ImageView by lazyViewById(ViewIds.iv_input_delete)
    private val tvMaxCount: TextView by lazyViewById(ViewIds.tv_max_count)
    private val tvCountDivider: TextView by lazyViewById(ViewIds.tv_count_divider)
    private val tvCount: TextView by lazyViewById(ViewIds.tv_count)

    /**
     * A positive value shows the limit and reinstalls the filter; zero or less hides the limit
     * views and keeps whatever filter was set before.
     */
    var maxCount = 500
        set(value) {
            field = value
            updateMaxCountViews()
        }
    /**
     * Writing this pushes the value into the EditText; typing does not update it, so read
     * inputText for the live content.
     */
    var text = ""
        set(value) {
            field = value
            applyText()
        }
    var hintText = ""
        set(value) {
            field = value
            applyHint()
        }

    val inputText: String
        get() = etInput.getTextOrEmpty()

    /**
     * Holds the last computed count in the active unit, which drives both the counter label and
     * the delete icon's visibility.
     */
    var count = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // Inflates into this view, so the lazy child lookups can resolve only after this line
        // runs.
        LayoutInflater.from(ctx()).inflate(R.layout.layout_counter_edit_view, this)
        initViews()
    }

    private fun updateDeleteVisibility() {
        ivInputDelete.visibility = if (count > 0) VISIBLE else GONE
    }

    private fun initViews() {
        // Initial sync: shows the limit, installs a filter, and for empty text shows 0 with the
        // delete icon hidden.
        updateMaxCountViews()
        updateCount()
        updateDeleteVisibility()
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                updateCount()
                updateDeleteVisibility()
            }

        })
        // Clearing the text fires the watcher, which resets the count and hides the icon.
        ivInputDelete.setOnClickListener(SafeClickListener { etInput.setText("") })
    }

    private fun applyText() {
        etInput.setText(text)
    }


    // Rejects an edit when the resulting text would count more than maxCount words.
    inner class WordCountFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val destStr = dest.toString()
            // Rebuilds the text as it would read after the edit: dest up to dstart, the inserted
            // part of source, then dest from dend; typing "c" at position 2 of "ab" gives "abc".
            val newInput = destStr.substring(0, dstart) + source.toString().substring(start, end) + destStr.substring(dend)
            val count = countClauses(newInput)
            if (count > maxCount) {
                // An empty string drops the whole edit, while null accepts it unchanged.
                return ""
            }
            return null
        }
    }

    private fun applyFilters() {
        etInput.filters = if (counterByWord) {
            arrayOf(WordCountFilter())
        } else {
            // LengthFilter trims an over-long insertion to fit rather than rejecting it.
            arrayOf(InputFilter.LengthFilter(maxCount))
        }
    }

    /**
     * Falls back from the typed text to the hint, then to an empty string, whenever the earlier
     * value is empty.
     */
    fun getTextOnHint() = etInput.getTextOrEmpty().takeIf { it.isNotEmpty() } ?: etInput.hint?.toString()?.takeIf { it.isNotEmpty() } ?: ""

    private fun updateMaxCountViews() {
        if (maxCount > 0) {
            tvMaxCount.visibility = VISIBLE
            tvCountDivider.visibility = VISIBLE
            tvMaxCount.text = maxCount.toString()
            applyFilters()
        } else {
            tvMaxCount.visibility = GONE
            tvCountDivider.visibility = GONE
        }
    }

    fun requestInputFocus() {
        etInput.requestFocus()
    }

    private fun applyHint() {
        etInput.hint = hintText
    }

    private fun updateCount() {
        count = countUnits(etInput.getTextOrEmpty())
        tvCount.text = count.toString()
    }

    /**
     * Clause mode delegates to countClauses; character mode uses String.length, so a surrogate
     * pair counts as two.
     */
    private fun countUnits(text: String) = if (counterByWord) {
        countClauses(text)
    } else {
        text.length
    }
}
