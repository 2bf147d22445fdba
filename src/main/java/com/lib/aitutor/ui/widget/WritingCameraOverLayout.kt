package com.lib.aitutor.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.lib.aitutor.R
import com.lib.aitutor.bean.HomeworkCameraMaskPageData

/**
 * Camera overlay used to photograph an AI-writing subject (CHINESE_/ENGLISH_WRITING): one page,
 * mask type 6, whose captured image path goes back to AiWritingActivity.
 */
class WritingCameraOverLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ICameraOverLayout(context, attrs, defStyleAttr) {

    override fun loadPageData(): ArrayList<HomeworkCameraMaskPageData> {
        return arrayListOf(
            HomeworkCameraMaskPageData(context.getString(R.string.writing_subject_mask_tip), 6)
        )
    }

    override fun loadTabNames(): ArrayList<String> {
        return arrayListOf("拍作文题目")
    }
}
