/*
 * Shows the list of saved wrong-note entries and lets the user filter them by level and subject,
 * delete entries, add new ones through the camera, and pick up to 20 to build a paper. onCreate
 * creates the view model, starts loading and observes the note list, pushing each update into the
 * adapter; onResume and becoming visible run the query again with the current filters. The filter
 * popups update levelFilter and subjectFilter and ask the view model to filter again. Select mode,
 * entered from the generate button and left through the exit button or handleBackPressed, swaps
 * the toolbar and bottom bar and hides the host's bottom navigation. The adapter reports deletions
 * and selection changes back through its Listener callbacks.
 */
package com.smart.scan.homepage.wrongnotes.ui

import app.filter.popup.FilterPopup as FileDeleter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.lazyRootViewById
import com.lib.service.data.WlbEvent
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.homepage.wrongnotes.vm.WrongNotesViewModel
import com.smart.scan.permission.PermissionUtil

import appcontext.AppContextHolder

import app.dialog2.LoadingDialog

import app.service.ServiceLocator

import app.toast.ToastUtils2

import app.util4.ClickGuard
import app.util4.ScreenUtils

class WrongNotesFragment : BaseFragment(), WrongNotesAdapter.Listener, View.OnClickListener {

    private val rvList by lazyRootViewById<RecyclerView>(R.id.rv_list)
    private val tvGeneratePaper by lazyRootViewById<TextView>(R.id.tv_generate_paper)
    private val tvExitSelect by lazyRootViewById<TextView>(R.id.tv_exit_select)
    private val tvSelectAll by lazyRootViewById<TextView>(R.id.tv_select_all)
    private val ivSelectAll by lazyRootViewById<ImageView>(R.id.iv_select_all)
    private val flPlaceholder by lazyRootViewById<ViewGroup>(R.id.fl_placeholder)
    private val flBottomOperator by lazyRootViewById<ViewGroup>(R.id.fl_bottom_operator)
    private val tvConfirmGenerate by lazyRootViewById<TextView>(R.id.tv_confirm_generate)
    private val llLevelFilter by lazyRootViewById<View>(R.id.ll_level_filter)
    private val tvLevelFilterText by lazyRootViewById<TextView>(R.id.tv_level_filter_text)
    private val ivLevelFilterArrow by lazyRootViewById<ImageView>(R.id.iv_level_filter_arrow)
    private val llSubjectFilter by lazyRootViewById<View>(R.id.ll_subject_filter)
    private val tvSubjectFilterText by lazyRootViewById<TextView>(R.id.tv_subject_filter_text)
    private val ivSubjectFilterArrow by lazyRootViewById<ImageView>(R.id.iv_subject_filter_arrow)
    private val vgEmptyContainer by lazyRootViewById<ViewGroup>(R.id.vg_empty_container)

    private val ivAdd by lazyRootViewById<ImageView>(R.id.iv_add)

    lateinit var mViewModel: WrongNotesViewModel
    lateinit var mAdapter: WrongNotesAdapter
    /**
     * Used only to show the level and subject filter popups, each anchored to its filter view.
     */
    private val fileDeleter = FileDeleter()
    /**
     * Current level filter, starting at 0; it takes the second value of the chosen popup item and
     * is passed with subjectFilter to every query and filter call.
     */
    private var levelFilter = 0
    /**
     * Current subject filter, starting as an empty string; it is set and passed on the same way as
     * levelFilter.
     */
    private var subjectFilter = ""

    override fun getLayoutId(): Int = R.layout.fragment_wrong_notes

    override fun initView() {
        // Adapter setup needs the host activity, so it is skipped while the fragment has none; the
        // click listeners below are attached either way.
        activity?.let { activity ->
            rvList?.layoutManager = LinearLayoutManager(context)
            mAdapter = WrongNotesAdapter(activity)
            mAdapter.listener = this
            mAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty, vgEmptyContainer, false))
            // Pushes the empty view's content 120 dp down from its top.
            mAdapter.emptyLayout?.setPadding(0, ScreenUtils.dpToPx(120f), 0, 0)
            rvList?.adapter = mAdapter
        }
        tvGeneratePaper?.setOnClickListener(this)
        tvExitSelect?.setOnClickListener(this)
        tvSelectAll?.setOnClickListener(this)
        ivSelectAll?.setOnClickListener(this)
        tvConfirmGenerate?.setOnClickListener(this)
        llLevelFilter?.setOnClickListener(this)
        llSubjectFilter?.setOnClickListener(this)
        ivAdd?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application-wide AndroidViewModelFactory is called directly instead of going through
        // a ViewModelProvider tied to this fragment, so create() returns a new instance each time
        // onCreate runs.
        mViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppContextHolder.getApplication())
            .create(WrongNotesViewModel::class.java)
        mViewModel.loadAllWrongNotes()
        // Observed with the fragment as lifecycle owner; each emitted list is copied into a
        // mutable list that replaces the adapter data, and a null emission passes null.
        mViewModel.observeWrongNotes().observe(this, FunctionObserverAdapter {
            mAdapter.setNewData(it?.toMutableList())
        })
    }

    /**
     * Under pager-style visibility callbacks this can run before onCreate; the view model does not
     * exist yet then, and onResume runs the query instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && this::mViewModel.isInitialized) {
            mViewModel.queryAndFilterWrongNotes(levelFilter, subjectFilter)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the query with the current filters on every resume, for example after coming back
        // from the camera or paper screens.
        mViewModel.queryAndFilterWrongNotes(levelFilter, subjectFilter)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_level_filter -> showLevelFilter()
            R.id.ll_subject_filter -> showSubjectFilter()
            R.id.iv_add -> addWrongQuestion()
            R.id.tv_generate_paper -> {
                // Enters select mode and sends a click event of type "reset".
                setSelectMode(true)
                ServiceLocator.getStatisticsService().sendEvent(
                    WlbEvent.WlbEventBuilder("click").withType("reset").withPageName("wrongnotes").build()
                )
            }
            R.id.tv_exit_select -> {
                setSelectMode(false)
            }
            R.id.tv_select_all, R.id.iv_select_all -> {
                // Acts as a toggle: when every item is already selected this clears them all,
                // otherwise it selects all.
                mAdapter.selectAll(!mAdapter.isAllSelected())
            }
            R.id.tv_confirm_generate -> {
                // Quick repeated taps are ignored so the paper screen is not started twice.
                if (ClickGuard.isFastClick()) return
                generatePaper()
            }
        }
    }

    // 生成试卷, 完成选题
    private fun generatePaper() {
        // The selection must hold 1 to 20 ids; with 21 selected the limit toast shows and nothing
        // starts.
        val selectedIds = mAdapter.getSelectedIds()
        if (selectedIds.isEmpty()) {
            ToastUtils2.showShortToast("请选择错题")
            return
        }
        if (selectedIds.size > 20) {
            ToastUtils2.showShortToast("最多只能选择20道错题")
            return
        }
        activity?.let {
            // The dialog is dismissed as soon as start() returns, so it covers only the path
            // lookup and the launch call.
            val loadingDialog = LoadingDialog.LoadingDialogFactory.show(it)
            // The view model turns the selected ids into resource file paths before they are
            // handed to the paper screen.
            GeneratePaperActivity.start(mViewModel.getResFilePathsByIds(selectedIds))
            loadingDialog?.dismiss()
        }
    }

    /**
     * 处理返回事件
     * @return true 消费返回事件, false 不消费
     */
    fun handleBackPressed(): Boolean {
        if (mAdapter.selectMode) {
            setSelectMode(false)
            return true
        }
        return false
    }

    // 申请相机权限后进入拍错题页面
    private fun addWrongQuestion() {
        // The camera screen opens from CameraPermissionCallback only after permission is granted;
        // the click event below is sent whatever the result.
        PermissionUtil.requestCameraPermission(activity, CameraPermissionCallback())
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("click").withType("add").withPageName("wrongnotes").build()
        )
    }

    private fun showLevelFilter() {
        fileDeleter.showLevelFilter(context, llLevelFilter, object : OnFilterItemClickListener<Pair<String, Int>> {
            override fun onClicked(data: Pair<String, Int>, position: Int) {
                // The first value of the pair is the label shown and the second is the level
                // value; filtering again also uses the current subject, so the two filters
                // combine.
                levelFilter = data.second
                tvLevelFilterText?.text = data.first
                mViewModel.filterWrongNotes(levelFilter, subjectFilter)
            }
        }, {
            // Runs when the popup closes and turns the arrow back; it is flipped to 180 right
            // after the popup opens.
            ivLevelFilterArrow?.rotation = 0f
        })
        ivLevelFilterArrow?.rotation = 180f
    }

    private fun showSubjectFilter() {
        fileDeleter.showSubjectFilter(context, llSubjectFilter, object : OnFilterItemClickListener<Pair<String, String>> {
            override fun onClicked(data: Pair<String, String>, position: Int) {
                // Same flow as the level filter, with a string value that is combined with the
                // current level.
                subjectFilter = data.second
                tvSubjectFilterText?.text = data.first
                mViewModel.filterWrongNotes(levelFilter, subjectFilter)
            }
        }, {
            ivSubjectFilterArrow?.rotation = 0f
        })
        ivSubjectFilterArrow?.rotation = 180f
    }

    override fun onClickedDelete(bean: WrongNoteBean) {
        // Only the view model is asked to delete here; the adapter data is not changed in this
        // method.
        mViewModel.deleteWrongNote(bean)
    }

    override fun onSelectedChanged(selectedCount: Int, isSelectAll: Boolean) {
        // Called by the adapter when the selection changes; the confirm button shows the count (3
        // selected reads "确认并生成（3）") and is enabled only when at least one item is selected.
        ivSelectAll?.isSelected = isSelectAll
        tvConfirmGenerate?.let {
            val hasSelected = selectedCount > 0
            if (hasSelected) {
                tvConfirmGenerate?.text = "确认并生成（$selectedCount）"
            } else {
                tvConfirmGenerate?.text = "确认并生成"
            }
            it.isEnabled = hasSelected
        }
    }

    fun setSelectMode(enable: Boolean) {
        // The adapter's select flag is set first. Entering select mode hides the add and generate
        // buttons and shows exit, select-all and the bottom confirm bar; leaving reverses each of
        // these.
        mAdapter.selectMode = enable
        if (enable) {
            ivAdd?.setVisibility(View.GONE)
            tvGeneratePaper?.setVisibility(View.GONE)
            tvExitSelect?.setVisibility(View.VISIBLE)
            tvSelectAll?.setVisibility(View.VISIBLE)
            ivSelectAll?.setVisibility(View.VISIBLE)
            flBottomOperator?.setVisibility(View.VISIBLE)
            flPlaceholder?.setVisibility(View.GONE)
            hideMainNav()
        } else {
            ivAdd?.setVisibility(View.VISIBLE)
            tvGeneratePaper?.setVisibility(View.VISIBLE)
            tvExitSelect?.setVisibility(View.GONE)
            tvSelectAll?.setVisibility(View.GONE)
            ivSelectAll?.setVisibility(View.GONE)
            flBottomOperator?.setVisibility(View.GONE)
            flPlaceholder?.setVisibility(View.VISIBLE)
            showMainNav()
        }
        // Resets the select-all icon and disables confirm in both directions; the count text on
        // the confirm button keeps its last value.
        ivSelectAll?.isSelected = false
        tvConfirmGenerate?.isEnabled = false
    }

    private fun hideMainNav() {
        // Only a MainActivity host has bottom views to hide; any other host is left alone.
        if (activity is MainActivity) {
            (activity as MainActivity?)?.hideBottomViews()
        }
    }

    private fun showMainNav() {
        if (activity is MainActivity) {
            (activity as MainActivity?)?.showBottomViews()
        }
    }
}
