package com.lib.aitutor.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows a few lines collapsed and toggles to the full text on click; the listener hears
 * the new status.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    enum class StatusType {
        STATUS_EXPAND,
        STATUS_CONTRACT
    }

    private val collapsedLines = 2
    private var status = StatusType.STATUS_CONTRACT
    private var listener: ((StatusType) -> Unit)? = null

    init {
        applyStatus()
        setOnClickListener {
            status = if (status == StatusType.STATUS_CONTRACT) StatusType.STATUS_EXPAND else StatusType.STATUS_CONTRACT
            applyStatus()
            listener?.invoke(status)
        }
    }

    fun setContent(content: String?) {
        visibility = VISIBLE
        text = content ?: ""
    }

    fun setExpandOrContractClickListener(listener: (StatusType) -> Unit) {
        this.listener = listener
    }

    fun getStatus(): StatusType = status

    private fun applyStatus() {
        if (status == StatusType.STATUS_EXPAND) {
            maxLines = Int.MAX_VALUE
            ellipsize = null
        } else {
            maxLines = collapsedLines
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
