/*
 * A bottom-sheet dialog that lets the user pick one grade entry from the shared writing
 * configuration and passes that choice to the activity's AiWritingViewModel. The constructor runs
 * setupWindow, which styles the window, inflates the layout and groups the configured grade
 * entries by cate into Grade rows. Each row shows a nested three-column grid of entries, and
 * tapping one makes it the pending choice and redraws every row so the highlight moves. The action
 * button sends the pending choice to the view model, while the close button discards it.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aitutor.R
import com.lib.aitutor.bean.AiWritingConfigItemData
import com.lib.aitutor.ui.viewmodel.AiWritingViewModel
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.getViewModel
import com.lib.base.util.ktx.lazyDialogView
import app.listener.SafeClickListener
import app.dialog2.BaseDialog
import app.util4.ScreenUtils

class GradeSettingsDialog : BaseDialog {
    constructor(context: Context) : this(context, R.style.AiTutor_Dialog_Common)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean) : this(context, cancelable, null)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    companion object {
        // The activity must be set before show() is called. The overridden show runs initView and
        // then loadSelection, which returns early without an activity; viewModel then stays null
        // and submitSelection sends nothing.
        fun show(activity: ComponentActivity): GradeSettingsDialog {
            val dialog = GradeSettingsDialog(activity)
            dialog.activity = activity
            dialog.show()
            return dialog
        }
    }

    private var activity: ComponentActivity? = null
    private var viewModel: AiWritingViewModel? = null

    /**
     * The pending choice is held here and only reaches the view model when the action button is
     * pressed.
     */
    private var selectedItem: AiWritingConfigItemData? = null

    private val ivCloseLazy = lazyDialogView<ImageView>(R.id.iv_close)
    private val rvGradeLazy = lazyDialogView<RecyclerView>(R.id.rv_grade)
    private val tvActionLazy = lazyDialogView<TextView>(R.id.tv_action)

    private val rvGrade: RecyclerView
        get() = rvGradeLazy.value

    private val grades = mutableListOf<Grade>()

    private val adapter: BaseQuickAdapter<Grade, BaseViewHolder> =
        object : BaseQuickAdapter<Grade, BaseViewHolder>(R.layout.item_ai_writing_configure_group) {
            override fun convert(helper: BaseViewHolder, item: Grade) {
                item ?: return
                helper.setText(R.id.tv_cate, item.cate)
                helper.getView<RecyclerView>(R.id.rv_items)?.run {
                    // A new grid manager and inner adapter, built on a copy of the row's list, are
                    // created on every bind, including each rebind after a selection change.
                    layoutManager = GridLayoutManager(AppContextHolder.getContext(), 3)
                    adapter = object :
                        BaseQuickAdapter<AiWritingConfigItemData, BaseViewHolder>(
                            R.layout.item_ai_writing_configure_item, item.list.toMutableList()
                        ) {
                        override fun convert(helper: BaseViewHolder, data: AiWritingConfigItemData) {
                            data ?: return
                            helper.getView<TextView>(R.id.tv_name)?.run {
                                text = data.show
                                // The highlight is decided by equality with selectedItem, as
                                // defined by AiWritingConfigItemData, so at most the equal entries
                                // in every grid light up together.
                                isSelected = this@GradeSettingsDialog.isSelected(data)
                                setOnClickListener(SafeClickListener {
                                    // setSelectedItem refreshes the outer adapter, which rebinds
                                    // all rows and so rebuilds every inner grid with the new
                                    // highlight.
                                    setSelectedItem(data)
                                })
                            }
                        }

                    }
                }
            }
        }

    init {
        setupWindow()
    }

    private fun setupWindow() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this@GradeSettingsDialog.context,
                    R.drawable.shape_white_bg_top_r19
                )
            )
        }
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_grade_settings, null, false),
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Grades are loaded in the constructor, before any activity is known; the list is only
        // handed to the adapter later, in initView.
        loadGrades()
    }

    private fun loadSelection() {
        val activity = activity ?: return
        viewModel = activity.getViewModel(AiWritingViewModel::class.java)
        // The dialog opens with the view model's current grade highlighted. If it has none,
        // selectedItem is null and no entry is highlighted.
        selectedItem = viewModel?.getGrade2()?.value
    }

    private fun loadGrades() {
        grades.clear()

        grades.addAll(ArrayList<Grade>().apply {
            // distinct keeps the order in which each cate first appears. For example, entries with
            // cate A, B, A give row A with two entries in config order, then row B with one.
            AiWritingConfigHolder.getInstance().en.grade.map { it.cate }.distinct()
                .forEach { cate: String ->
                    add(Grade(cate, AiWritingConfigHolder.getInstance().en.grade.filter { it.cate == cate }))
                }
        })
    }

    /**
     * 监听当前的单选
     */
    private fun setSelectedItem(data: AiWritingConfigItemData){
        this.selectedItem = data
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        loadSelection()

        rvGrade.layoutManager = LinearLayoutManager(AppContextHolder.getContext())
        adapter.setNewData(grades)
        rvGrade.adapter = adapter

        getIvClose().setOnClickListener(SafeClickListener {
            dismissDialog()
        })
        getTvAction().setOnClickListener(SafeClickListener {
            submitSelection()
            dismissDialog()
        })
    }

    /**
     * If nothing was ever selected, nothing is sent, although the dialog is still dismissed.
     */
    private fun submitSelection(){
        selectedItem?.run {
            viewModel?.setGrade(this)
        }
    }

    private fun getTvAction(): TextView = tvActionLazy.value

    private fun getIvClose(): ImageView = ivCloseLazy.value

    private fun isSelected(data: AiWritingConfigItemData): Boolean {
        return data == selectedItem
    }

    override fun show() {
        // initView runs on every show, so the selection is reloaded from the view model. A tap
        // made in an earlier showing but not submitted is lost.
        initView()
        super.show()
    }

    /**
     * cate is the row header text, and list holds the entries sharing that cate.
     */
    data class Grade(var cate: String, val list: List<AiWritingConfigItemData>)
}
