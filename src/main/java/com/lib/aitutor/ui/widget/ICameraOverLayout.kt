/*
 * Camera overlay that draws a page mask above the preview and switches between mask pages with a
 * tab strip or with movePage. Subclasses give tab titles and page data; mPos indexes both mList
 * and the tabs, so the two lists are expected to line up by position. A horizontal list of picked
 * image paths shares the same space: when it holds items it is shown and the tabs are hidden.
 * Reordering or resizing that list is reported to the OnListDataChangeListener as a copy of the
 * data.
 */
package com.lib.aitutor.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.lib.aitutor.R
import com.lib.aitutor.bean.HomeworkCameraMaskPageData
import com.lib.aitutor.ui.adapter.HomeworkCropResultAdapter
import com.lib.aitutor.ui.widget.dragList.ItemTouchHelperCallBack
import com.lib.aitutor.ui.widget.dragList.ScanItemTouchHelper
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible

import app.toast.ToastUtils2
import app.util.ListUtils
import app.util4.ClickGuard
import appcontext.AppContextHolder

abstract class ICameraOverLayout : FrameLayout, View.OnClickListener {
    /**
     * Upper bound on picked images, checked by canAddImage and shown in the drag tip counter;
     * defaults to one.
     */
    private var picLimitSize: Int = 1

    /**
     * Always starts at the origin and is resized to the measured view size on every onMeasure.
     */
    val maskRect = Rect()
    /**
     * Read before any child exists so the size listener can build the counter text from it.
     */
    private val tipText: String

    var mList: ArrayList<HomeworkCameraMaskPageData> = ArrayList()
    var mTabs: ArrayList<String> = ArrayList()
    /**
     * Current page index into mList and the tab strip; changed by movePage and by tab selection.
     */
    var mPos = 0
    private var closeView: ImageView? = null

    private var exampleView: TextView? = null
    fun setExampleVisible(isShow: Boolean) {
        if (isShow) {
            exampleView?.setVisible()
        } else {
            exampleView?.setGone()
        }
    }

    private var listDataChangeListener: OnListDataChangeListener? = null
    var mMaskV: HomeworkMaskView? = null
    var mTabLayout: TabLayout? = null

    private var listContainer: ConstraintLayout? = null
    private var homeworkList: RecyclerView? = null
    private var dragTipView: TextView? = null

    var onExampleListener: () -> Unit = {}

    fun setMaskState(isSafeArea: Boolean, isLandscape: Boolean) {
        mMaskV?.setCardOrientation(isSafeArea, isLandscape)
    }

    fun updateMaskRect(width: Int, height: Int) {
        // Kotlin index-set operator for Rect.set(left, top, right, bottom), giving a rect of (0,
        // 0, width, height).
        maskRect[0, 0, width] = height
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    {
        // Both abstract loaders run from this constructor, before a subclass's own property
        // initializers, so their implementations must not rely on those fields.
        tipText = AppContextHolder.ctx().getString(R.string.long_click_can_drag_to_change_order)

        LayoutInflater.from(context)
            .inflate(R.layout.layout_home_work_camera_over, this)
        closeView = findViewById<ImageView>(R.id.iv_close)
        exampleView = findViewById<TextView>(R.id.tv_example)
        mMaskV = findViewById<HomeworkMaskView>(R.id.fl_mask)
        mTabLayout = findViewById<TabLayout>(R.id.tl_func_tabs)

        listContainer = findViewById<ConstraintLayout>(R.id.ctl_home_work_list)
        homeworkList = findViewById<RecyclerView>(R.id.rv_home_work)
        dragTipView = findViewById<TextView>(R.id.tv_drag_tip)

        // Titles must be loaded before initTabs, which builds one tab per entry of mTabs.
        loadTabTitles()

        initTabs()

        setupRecycler(homeworkList)

        closeView?.setOnClickListener(this)
        exampleView?.setOnClickListener(this)
    }

    abstract fun loadTabNames(): ArrayList<String>

    abstract fun loadPageData(): Collection<HomeworkCameraMaskPageData>

    /**
     * Steps one page and clamps to the list ends: with three pages, going back from 0 stays at 0
     * and going forward from 2 stays at 2. The tab is then selected as well, so the tab strip
     * follows the mask.
     */
    fun movePage(isNext: Boolean) {
        if (!isNext) {
            mPos--
            if (mPos < 0) {
                mPos = 0
            }
            mMaskV?.setData(mList[mPos])
            mTabLayout?.selectTab(mTabLayout?.getTabAt(mPos))
        } else {
            mPos++
            if (mPos >= mList.size) {
                mPos = mList.size - 1
            }
            mMaskV?.setData(mList[mPos])
            mTabLayout?.selectTab(mTabLayout?.getTabAt(mPos))
        }
    }

    fun getCardRect(): Rect {
        // Throws if the mask view was not found in the inflated layout.
        return mMaskV!!.getCardRect()
    }

    fun getMaskType(): Int {
        // Gives -1 when mPos is outside mList, while getTabType gives 0 for the same case.
        return ListUtils.getOrNull(mList, mPos)?.type ?: -1
    }

    fun getTabType(): Int {
        return if (mPos in mList.indices) mList[mPos].type else 0
    }

    /**
     * Requires loadPageData to return at least one page, since mList[mPos] is read with no range
     * check.
     */
    fun initTabs() {
        val pages = loadPageData()
        mList.clear()
        mList.addAll(pages)
        mMaskV?.setData(mList[mPos])
        mTabLayout?.apply {
            mTabs.forEach {
                val tab = mTabLayout?.newTab()
                tab?.text = it
                addTab(tab!!)
            }
            // Registered only after the tabs exist, so adding them does not run this callback;
            // later selections move mPos and redraw the mask only for an index that is in range.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        mPos = tab.position
                        if (mPos in mList.indices) {
                            mMaskV?.setData(mList[mPos])
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
        }
        mTabLayout?.selectTab(mTabLayout?.getTabAt(0))
    }

    fun loadTabTitles() {
        mTabs.clear()
        mTabs.addAll(loadTabNames())
    }

    // Shows a toast and refuses once the visible list already holds the picture limit
    open fun canAddImage(): Boolean {
        // Only the list's current item count is checked, and only while the list container is
        // visible; otherwise adding is always allowed.
        if (homeworkList != null && listContainer != null) {
            if (listContainer?.visibility == View.VISIBLE) {
                if (homeworkList?.adapter != null) {
                    // Assumes the adapter set by setupRecycler, so the cast holds.
                    val adapter = homeworkList?.adapter as HomeworkCropResultAdapter
                    if (adapter.getDataSize() >= picLimitSize) {
                        ToastUtils2.showLongToast("最多支持${picLimitSize}张图片")
                        return false
                    }
                }
            }
        }
        return true
    }

    fun setupRecycler(rv: RecyclerView?) {
        if (rv != null) {
            val layoutManger = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv.layoutManager = layoutManger
            val adapter = HomeworkCropResultAdapter(context).apply {
                setSizeChangeListener(object : HomeworkCropResultAdapter.DataSizeChangeListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSizeChange(size: Int) {
                        if (size <= 0) {
                            listContainer?.visibility = GONE
                            mTabLayout?.visibility = VISIBLE
                        } else {
                            listContainer?.visibility = VISIBLE
                            mTabLayout?.visibility = GONE
                        }
                        dragTipView?.text = "$tipText  ($size/$picLimitSize)"
                        listDataChangeListener?.onChange(getDataCopy())
                    }
                })
            }
            rv.adapter = adapter
        }
        // The drag helper is attached even when rv is null; the callbacks check rv themselves.
        val itemTouchHelperCallback = ItemTouchHelperCallBack(object : ItemTouchHelperCallBack.OnItemTouchCallbackListener {
            override fun onSwiped(adapterPosition: Int) {
            }

            override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
                if (rv != null && rv.adapter != null) {
                    (rv.adapter as HomeworkCropResultAdapter).swapItems(srcPosition, targetPosition)
                    rv.adapter?.notifyItemMoved(srcPosition, targetPosition)
                    listDataChangeListener?.onChange((rv.adapter as HomeworkCropResultAdapter).getDataCopy())
                }
                return true
            }

        })
        itemTouchHelperCallback.setLongPressDragEnabled(true)
        // Items are reordered by long-press drag only; swiping cannot remove them.
        itemTouchHelperCallback.setSwipeEnabled(false)
        val itemTouchHelper = ScanItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(rv)
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before the view id is checked.
        if (ClickGuard.isFastClick()) return
        if (v == null) return
        when (v.id) {
            R.id.iv_close -> {
                closeListener?.close()
            }

            R.id.tv_example -> {
                onExampleListener.invoke()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateMaskRect(measuredWidth, measuredHeight)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setImageData(paths: List<String>?) {
        if (paths == null || homeworkList == null) return
        if (homeworkList?.adapter != null) {
            // Paths go into a new list, so the adapter does not hold the caller's list object.
            val data = ArrayList<String>()
            data.addAll(paths)
            (homeworkList?.adapter as HomeworkCropResultAdapter).replaceData(data)
            homeworkList?.adapter?.notifyDataSetChanged()
        }
    }

    private var closeListener: OnCloseListener? = null
    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    fun setOnListDataChangeListener(listener: OnListDataChangeListener) {
        listDataChangeListener = listener
    }

    fun setPicLimitSize(size: Int) {
        picLimitSize = size
    }


    interface OnListDataChangeListener {
        fun onChange(listData: ArrayList<String>)
    }

    interface OnCloseListener {
        fun close()
    }
}
