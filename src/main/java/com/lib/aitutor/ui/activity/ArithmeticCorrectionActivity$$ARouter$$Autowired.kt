/*
 * Copies the "resultId" string extra from the launch intent into
 * ArithmeticCorrectionActivity.resultId when the router injects the activity.
 */
package com.lib.aitutor.ui.activity

import router.ServiceRouter

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `ArithmeticCorrectionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ServiceRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ArithmeticCorrectionActivity
        // Keeps the field's current value when the intent has no extras or the key is missing.
        substitute.resultId =
            if (null == substitute.getIntent().getExtras()) substitute.resultId else substitute.getIntent()
                .getExtras()!!.getString("resultId", substitute.resultId)
    }
}
