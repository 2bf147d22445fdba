/*
 * Question-answer screen reused for homework correction: after the base reads extras, it enables
 * batch mode and correct mode.
 */
package com.lib.aitutor.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/aitutor/activity/homeworkcorrent", name = "作业批改页面")
class HomeworkCorrectionActivity : QuestionAnswerActivity() {
    override fun initExtra() {
        super.initExtra()
        viewModel.setBatchMode(true)
        ivQuestionImage.enableCorrectMode()
    }
}
