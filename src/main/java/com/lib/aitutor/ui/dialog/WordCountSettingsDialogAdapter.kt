/*
 * Binds each word-count option to a text row whose selected state follows the dialog's current
 * choice. Tapping a row makes it the dialog's selection, which rebinds every row.
 */
package com.lib.aitutor.ui.dialog

import android.widget.TextView
import app.listener.SafeClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aitutor.R
import com.lib.aitutor.bean.AiWritingConfigItemData

internal class WordCountSettingsDialogAdapter(private val dialog: WordCountSettingsDialog, layoutResId: Int) : BaseQuickAdapter<AiWritingConfigItemData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, data: AiWritingConfigItemData) {
        if (data == null) {
            return
        }
        helper.getView<TextView>(R.id.tv_name)?.run {
            text = data.show
            // The match uses ==, so an item from the config list matches the view model's value
            // only when equals treats them as equal.
            isSelected = dialog.isSameAsSelected(data)
            // A tap only changes the dialog's local selection; the view model is updated when the
            // dialog's action button is pressed.
            setOnClickListener(SafeClickListener {
                dialog.setSelectedItem(data)
            })
        }
    }
}
