package com.lib.aitutor.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.lib.aitutor.R
import com.lib.aitutor.bean.HomeworkCameraMaskPageData

/**
 * Camera overlay of the question-answer page (拍题): a single-question tab (card frame, mask type
 * 1) and a whole-page tab (line layout, mask type 2). Made by app.ui.CameraOverlayFactory.
 */
class QuestionsCameraOverLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ICameraOverLayout(context, attrs, defStyleAttr) {

    override fun loadPageData(): ArrayList<HomeworkCameraMaskPageData> {
        return arrayListOf(
            HomeworkCameraMaskPageData(context.getString(R.string.question_single_mask_tip), 1),
            HomeworkCameraMaskPageData(context.getString(R.string.question_page_mask_tip), 2)
        )
    }

    override fun loadTabNames(): ArrayList<String> {
        return arrayListOf("拍单题", "拍整页")
    }
}
