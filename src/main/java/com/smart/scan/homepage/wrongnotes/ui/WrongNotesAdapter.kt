/*
 * Shows each wrong note as a row with its subject, level, date and a preview image, and opens its
 * answer analysis on tap. Rows can be deleted after a confirmation dialog, or picked in select
 * mode. Selected note ids are kept in one shared set, so picks survive view recycling and new
 * lists. Every change to the picks is reported to the listener as a count plus an all-selected
 * flag.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import appcontext.AppContextHolder
import app.imageload.GlideImageLoader
import app.util4.ClickGuard
import app.util4.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.bizcommon.ui.dialog.TwoButtonDialog
import com.smart.scan.R
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.widget.StudyLevelView
import java.io.File

class WrongNotesAdapter(activity: Activity) : BaseQuickAdapter<WrongNoteBean, BaseViewHolder>(R.layout.item_wrong_notes) {

    interface Listener {
        fun onClickedDelete(bean: WrongNoteBean)
        fun onSelectedChanged(selectedCount: Int, allSelected: Boolean)
    }

    /**
     * Holds ids rather than positions, so picks stay tied to notes when rows move or the list is
     * replaced.
     */
    private val selectedIds = hashSetOf<Long>()
    /**
     * Switching the mode either way drops every pick and rebinds all rows, so the check icons show
     * or hide at once.
     */
    var selectMode = false
        set(value) {
            field = value
            selectedIds.clear()
            notifyDataSetChanged()
        }
    var activity: Activity = activity
    var listener: Listener? = null

    private fun toggleSelection(
        ivSelect: ImageView,
        bean: WrongNoteBean,
        holder: BaseViewHolder,
    ) {
        // Flips the view directly instead of rebinding the row, then mirrors the new state into
        // the set.
        ivSelect.isSelected = !ivSelect.isSelected
        if (ivSelect.isSelected) {
            selectedIds.add(bean.id)
        } else {
            selectedIds.remove(bean.id)
        }
        listener?.onSelectedChanged(selectedIds.size, isAllSelected())
    }

    fun selectAll(allSelected: Boolean) {
        if (allSelected) {
            // Adds the ids of every note now loaded, so the count equals data.size and
            // isAllSelected turns true.
            selectedIds.addAll(data.map { it.getId() })
        } else {
            selectedIds.clear()
        }
        listener?.onSelectedChanged(selectedIds.size, isAllSelected())
        notifyDataSetChanged()
    }
    fun getSelectedIds(): List<Long> {
        val ids = arrayListOf<Long>()
        // Returns a copy, so callers can't change the adapter's picks through it.
        ids.addAll(selectedIds)
        return ids
    }

    /**
     * A new list keeps only the selections of notes it still holds, so a filter that hides a note
     * also takes it out of the count and the paper.
     */
    override fun setNewData(data: MutableList<WrongNoteBean>?) {
        selectedIds.retainAll(data.orEmpty().map { it.id })
        super.setNewData(data)
        // Reported after super.setNewData, so isAllSelected compares the kept picks against the
        // new list's size.
        listener?.onSelectedChanged(selectedIds.size, isAllSelected())
    }

    fun isAllSelected(): Boolean {
        // Compares counts only; with an empty list and no picks, 0 == 0 gives true.
        return selectedIds.size == data.size
    }

    override fun convert(helper: BaseViewHolder, bean: WrongNoteBean) {
        if (bean == null) {
            return
        }

        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        if (selectMode) {
            ivSelect.setOnClickListener {
                toggleSelection(ivSelect, bean, helper)
            }
            // Set on every bind because rows are recycled; otherwise a reused row would keep the
            // last note's check state.
            ivSelect.isSelected = selectedIds.contains(bean.id)
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }
        helper.setText(R.id.tv_subject, bean.subject ?: "")
        helper.getView<StudyLevelView>(R.id.level_view).setLevel(bean.level).isSelected = true
        helper.setText(R.id.tv_date_time, DateUtils.formatDateTime(bean.createdTime))

        // 有本地文件时显示预览图，否则显示加载失败图
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        val ocrResultBean = bean.optResultBean()
        val path = ocrResultBean?.resFilePath
        if (path.isNullOrEmpty()) {
            ivImage.setImageResource(R.drawable.ic_image_failed)
        } else {
            GlideImageLoader.loadFileCached(
                AppContextHolder.getAppContext(),
                ivImage,
                File(path),
                R.drawable.shape_white_bg_radius_12,
                false
            )
        }

        // 点击删除
        helper.getView<ImageView>(R.id.iv_delete).apply {
            this.visibility = if (selectMode) View.GONE else View.VISIBLE
            setOnClickListener {
                // layoutPosition is read when the click happens, not when the row was bound.
                showDeleteDialog(bean, helper.layoutPosition)
            }
        }

        // 点击打开答案解析
        helper.getView<View>(R.id.cl_content).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            AnswerAnalysisActivity.start(bean)
        }
    }

    private fun showDeleteDialog(bean: WrongNoteBean, postion: Int) {
        TwoButtonDialog.create(activity)
            .setTitleRes(R.string.delete_confirm)
            .setContentRes(R.string.delete_tip)
            .setContentCentered(true)
            .setPositiveListener {
                // The row is removed from the list before the listener hears of the delete.
                remove(postion)
                listener?.onClickedDelete(bean)
            }.show()
    }

}
