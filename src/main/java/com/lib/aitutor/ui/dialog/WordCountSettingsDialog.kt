/*
 * Shows a bottom-sheet dialog that lists word-count options in a three-column grid, then writes
 * the chosen option to the activity's AiWritingViewModel. The companion show stores the activity
 * and writing type before calling show, because the overridden show runs initView, and initView
 * reads both. initView takes the current word count from the view model as the starting selection
 * and fills the list from AiWritingConfigHolder according to the type. The adapter asks the dialog
 * which item is selected and reports taps back to it. The selection reaches the view model only
 * when the action button is pressed.
 */
package com.lib.aitutor.ui.dialog

import appcontext.AppContextHolder
import writingconfig.AiWritingConfigHolder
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
import app.dialog2.BaseDialog
import app.listener.SafeClickListener
import com.lib.aitutor.R
import com.lib.aitutor.bean.AiWritingConfigItemData
import com.lib.aitutor.ui.viewmodel.AiWritingViewModel
import com.lib.base.util.ktx.lazyDialogView as bindView
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getViewModel
import app.util4.ScreenUtils

class WordCountSettingsDialog : BaseDialog {
    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * This block runs before the view properties and the adapter below are initialized, so
     * setupWindow may only touch the window and the content view.
     */
    init {
        setupWindow()
    }

    private val ivClose by bindView<ImageView>(R.id.iv_close)
    private val rvWordCount by bindView<RecyclerView>(R.id.rv_word_count)
    private val tvAction by bindView<TextView>(R.id.tv_action)
    /**
     * The adapter holds this dialog so that it can ask which row is highlighted and report taps.
     */
    private val adapter = WordCountSettingsDialogAdapter(this, R.layout.item_ai_writing_configure_item)

    private var viewModel: AiWritingViewModel? = null
    /**
     * Starts as the view model's current word count and changes on each tap; it stays local until
     * confirmSelection writes it back.
     */
    private var selectedItem: AiWritingConfigItemData? = null
    /**
     * Stays an empty string when no type is given, and an empty string fills the grid with
     * nothing.
     */
    private var type = ""
    private var activity: ComponentActivity? = null

    companion object {
        fun show(
            activity: ComponentActivity,
            type: String?,
        ): WordCountSettingsDialog {
            val dialog = WordCountSettingsDialog(activity)
            dialog.activity = activity
            dialog.type = type ?: ""
            dialog.show()
            return dialog
        }
    }

    fun setSelectedItem(selectedItem: AiWritingConfigItemData?) {
        this.selectedItem = selectedItem
        // The whole list is rebound, not just one row, so the previously highlighted row also
        // clears its selected state.
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        loadViewModel()
        rvWordCount.layoutManager = GridLayoutManager(AppContextHolder.getContext(), 3)
        // The offered word counts depend on the writing type
        adapter.setNewData(when (type) {
            "CHINESE_WRITING" -> {
                AiWritingConfigHolder.getConfig().zh.word.toMutableList()
            }
            "ENGLISH_WRITING" -> {
                AiWritingConfigHolder.getConfig().en.word.toMutableList()
            }
            else -> {
                mutableListOf()
            }
        })
        rvWordCount.adapter = adapter
        ivClose.setOnClickListener(SafeClickListener {
            this@WordCountSettingsDialog.dismissDialog()
        })
        tvAction.setOnClickListener(SafeClickListener {
            confirmSelection()
            this@WordCountSettingsDialog.dismissDialog()
        })
    }

    private fun loadViewModel() {
        // Without an activity the view model stays null, so the action button only dismisses and
        // saves nothing.
        val activity = activity ?: return
        viewModel = activity.getViewModel(AiWritingViewModel::class.java)
        selectedItem = viewModel?.getWordCount()?.value
    }

    private fun setupWindow() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialog_anim_bottom)
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_white_bg_top_r19
                )
            )
        }
        // The content view is as wide as the screen, so the sheet spans the full width at the
        // bottom.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_word_count_settings, null, false),
            ViewGroup.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun confirmSelection() {
        // If nothing is selected, nothing is written and the view model keeps its current value.
        selectedItem?.let { viewModel?.setWordCount(it) }
    }

    internal fun isSameAsSelected(item: AiWritingConfigItemData): Boolean {
        return item == selectedItem
    }

    /**
     * initView runs on every show, so showing the dialog again reloads the list and resets the
     * selection from the view model.
     */
    override fun show() {
        initView()
        super.show()
    }
}
