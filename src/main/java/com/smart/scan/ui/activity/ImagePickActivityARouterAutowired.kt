/*
 * Copies the router extras key_max, images and needResult onto an ImagePickActivity. Each field
 * keeps its current value when its extra or the whole extras bundle is missing.
 */
package com.smart.scan.ui.activity

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

// The class name follows ARouter's injector naming so the router can find it by name.
class `ImagePickActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ServiceRouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ImagePickActivity
    // The getString default covers a missing key, and the elvis covers a null extras bundle.
    substitute.keyMax = substitute.intent.extras?.getString("key_max", substitute.keyMax) ?: substitute.keyMax
    substitute.images = substitute.intent.extras?.getString("images", substitute.images) ?: substitute.images
    substitute.needResult = substitute.intent.getBooleanExtra("needResult", substitute.needResult)
  }
}
