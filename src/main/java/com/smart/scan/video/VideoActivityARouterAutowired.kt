/*
 * Copies the "videoUrl" intent extra into VideoActivity.videoUrl when the activity calls inject.
 * If the intent has no extras or no such key, the field keeps its current value.
 */
package com.smart.scan.video

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
        val substitute = `object` as VideoActivity


        substitute.videoUrl = if (null == substitute.intent.extras) {
            substitute.videoUrl
        } else {
            substitute.intent.extras!!.getString("videoUrl", substitute.videoUrl)
        }
    }
}
