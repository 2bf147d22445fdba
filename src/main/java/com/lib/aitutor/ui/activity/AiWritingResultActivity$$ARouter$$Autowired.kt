package com.lib.aitutor.ui.activity

import router.ServiceRouter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the "subject", "configures" and "resultId" extras from the intent into the activity
 * fields.
 */
class `AiWritingResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ServiceRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AiWritingResultActivity
        // When the intent has no extras, or a key is absent, the field keeps its current value
        // instead of becoming null.
        val extras = substitute.getIntent().getExtras()
        substitute.subject = if (null == extras) substitute.subject else extras.getString("subject", substitute.subject)
        substitute.configures = if (null == extras) substitute.configures else extras.getString("configures", substitute.configures)
        substitute.resultId = if (null == extras) substitute.resultId else extras.getString("resultId", substitute.resultId)
    }
}
