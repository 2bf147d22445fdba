/*
 * Shows a bottom-anchored dialog that lists writing types in a three-column grid, lets the user
 * pick one and saves the choice to a shared view model. The window and content view are set up
 * once, during construction. The grid, the view model and the button listeners are wired again on
 * every show(). The activity must be assigned before show() so the view model, and the type it
 * already holds, can be loaded; the companion show does this in that order. Tapping a cell only
 * changes the local selection, and only the action button writes it back.
 */
package com.lib.aitutor.ui.dialog

import appcontext.AppContextHolder

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listener.SafeClickListener
import app.util4.ScreenUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aitutor.R
import com.lib.aitutor.bean.AiWritingConfigItemData
import com.lib.aitutor.ui.viewmodel.AiWritingViewModel
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getViewModel
import com.lib.base.util.ktx.lazyDialogView

import writingconfig.AiWritingConfigHolder

import app.dialog2.BaseDialog

class WritingTypeSettingsDialog : BaseDialog {
    private var viewModel: AiWritingViewModel? = null

    private val ivClose: ImageView by lazyDialogView(R.id.iv_close)
    private val rvWritingType: RecyclerView by lazyDialogView(R.id.rv_writing_type)
    private val tvAction: TextView by lazyDialogView(R.id.tv_action)

    private var activity: ComponentActivity? = null
    /**
     * The items are copied from the holder's zh type list when the dialog is built, so later
     * config changes do not reach an open instance.
     */
    private val adapter =
        object : BaseQuickAdapter<AiWritingConfigItemData, BaseViewHolder>(
            R.layout.item_ai_writing_configure_item,
            AiWritingConfigHolder.getOrInitConfig().zh.type.toMutableList()
        ) {
            override fun convert(helper: BaseViewHolder, data: AiWritingConfigItemData) {
                data ?: return
                helper.getView<TextView>(R.id.tv_name)?.apply {
                    text = data.show
                    // Matching uses equality with selectedItem, so an equal item from the view
                    // model marks the cell even when it is a different instance.
                    isSelected = isSelectedItem(data)
                    // The listener is rebound on every bind because recycled cells must point at
                    // their current data.
                    setOnClickListener(SafeClickListener { setSelectedItem(data) })
                }
            }
        }
    private var selectedItem: AiWritingConfigItemData? = null

    init {
        setupWindow()
    }

    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    private fun loadViewModel() {
        // Without an activity, viewModel stays null and saveSelection later does nothing.
        val activity = activity ?: return
        this.viewModel =
            activity.getViewModel(AiWritingViewModel::class.java)
        // Seeds the grid's selection with the type the view model already holds, or null if it
        // holds none.
        this.selectedItem = viewModel?.getWritingType2()?.value
    }

    private fun setupWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this@WritingTypeSettingsDialog.context,
                    R.drawable.shape_white_bg_top_r19
                )
            )
        }
        setContentView(
            LayoutInflater.from(context)
                .inflate(
                    R.layout.dialog_writing_type_settings,
                    null, false
                ),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun isSelectedItem(item: AiWritingConfigItemData): Boolean {
        return item == selectedItem
    }

    private fun setSelectedItem(item: AiWritingConfigItemData) {
        selectedItem = item
        // Rebinds every cell so the previously selected one also loses its selected state.
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        // This must run before the adapter is attached so the first bind sees the stored
        // selection.
        loadViewModel()
        rvWritingType.layoutManager = GridLayoutManager(AppContextHolder.appContext, 3)
        rvWritingType.adapter = adapter
        // Close dismisses without saving; only the action button commits the choice.
        ivClose.setOnClickListener(SafeClickListener { dismissDialog() })
        tvAction.setOnClickListener(SafeClickListener {
            saveSelection()
            dismissDialog()
        })
    }

    private fun saveSelection() {
        // A null selection leaves the view model unchanged.
        selectedItem?.let{
            viewModel?.setWritingType(it)
        }
    }

    override fun show() {
        // Because this runs on each show, reopening the same instance reloads the selection from
        // the view model.
        initView()
        super.show()
    }

    companion object {
        fun show(activity: ComponentActivity): WritingTypeSettingsDialog {
            return WritingTypeSettingsDialog(activity).apply {
                // The activity is set before show so that initView can find the view model.
                this.activity = activity
                this.show()
            }
        }
    }

}
