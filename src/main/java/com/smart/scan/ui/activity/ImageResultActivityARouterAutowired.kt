/*
 * ARouter injection for ImageResultActivity: inject casts the target, which must be that activity,
 * and copies the "imagePath" and "resultId" extras into the fields of the same names.
 */
package com.smart.scan.ui.activity

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

public class `ImageResultActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: kotlin.Any?) {
    serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
    val substitute = target as ImageResultActivity
    // Each key is read on its own; a missing bundle or key leaves that field as it was, because
    // its current value is the default.
    substitute.imagePath = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("imagePath", substitute.imagePath) else substitute.imagePath
    substitute.resultId = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("resultId", substitute.resultId) else substitute.resultId
  }
}
