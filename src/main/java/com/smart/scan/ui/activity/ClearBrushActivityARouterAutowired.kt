/*
 * ARouter ISyringe injection for ClearBrushActivity: inject casts the target, which must be that
 * activity, and reads the "images" extra.
 */
package com.smart.scan.ui.activity

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

public class `ClearBrushActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: kotlin.Any?) {
    serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
    val substitute = target as ClearBrushActivity
    // A missing extras bundle or a missing "images" key keeps the field's current value, because
    // that value is also getString's default.
    substitute.images = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("images", substitute.images) else substitute.images
  }
}
