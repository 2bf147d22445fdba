/*
 * Copies the resultId extra from the launching intent into a QuestionAnswerActivity for ARouter's
 * autowiring. When the intent has no extras, nothing changes.
 */
package com.lib.aitutor.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuestionAnswerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute: QuestionAnswerActivity = target as QuestionAnswerActivity
        substitute.intent.extras
            ?.run {
                // The default argument keeps the field's current value when the key is missing.
                substitute.resultId = getString("resultId", substitute.resultId)
            }
    }
}
