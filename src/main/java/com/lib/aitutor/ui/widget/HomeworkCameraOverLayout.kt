/*
 * Configures the camera overlay for three homework modes, supplying page data and tab names in
 * matching order and choosing the starting tab from the camera type. The full constructor stores
 * the type, then selects that tab and feeds its page data to the mask view, using mTabLayout,
 * mMaskV and mList inherited from ICameraOverLayout.
 */
package com.lib.aitutor.ui.widget

import appcontext.AppContextHolder.ctx
import android.content.Context
import android.util.AttributeSet

import com.lib.aitutor.R
import com.lib.aitutor.bean.HomeworkCameraMaskPageData

class HomeworkCameraOverLayout : ICameraOverLayout {
    var cameraType = 0

    constructor(context: Context, type: Int) : this(context, null, type)

    constructor(context: Context, attrs: AttributeSet?, type: Int) : this(context, attrs, 0, type)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, type: Int) : this(context, attrs, defStyleAttr, 0, type)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int, type: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // cameraType must be set before getDefaultPos runs, since that function reads it; the
        // shorter constructors all chain down to this one.
        cameraType = type
        mPos = getDefaultPos()
        mTabLayout?.selectTab(mTabLayout!!.getTabAt(mPos))
        mMaskV?.setData(mList[mPos])
    }

    // Maps the camera type to its tab index in the page data order below.
    private fun getDefaultPos() = when (cameraType) {
        // The index points at the page data whose number equals the type: 4 picks index 2 (number
        // 4), 5 picks index 1 (number 5), and any other type, such as 3, falls to index 0.
        4 -> 2
        5 -> 1
        else -> 0
    }

    override fun loadPageData(): ArrayList<HomeworkCameraMaskPageData> {
        return arrayListOf<HomeworkCameraMaskPageData>().apply {
            add(HomeworkCameraMaskPageData(ctx().getString(R.string.homework_correction_mask_tip), 3))
            add(HomeworkCameraMaskPageData(ctx().getString(R.string.arithmetic_correction_mask_tip), 5))
            add(HomeworkCameraMaskPageData(ctx().getString(R.string.compostion_tip), 4))
        }
    }

    override fun loadTabNames(): ArrayList<String> {
        return arrayListOf<String>().apply {
            // Names follow the same order as the loadPageData entries, so index i names page i.
            add("作业批改")
            add("口算批改")
            add("作文批改")
        }
    }
}
