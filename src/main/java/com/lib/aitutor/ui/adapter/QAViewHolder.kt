/*
 * Base holder whose bind does nothing unless a subclass overrides it for its part type.
 */
package com.lib.aitutor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.AnswerItem as RemoteBeanConverter

open class QAViewHolder(
    open val itemView: View
) : BaseViewHolder(itemView) {

    open fun bind(partData: RemoteBeanConverter) {

    }
}
