/*
 * ARouter injection for InvoiceVerifyResultActivity: inject casts the target, which must be that
 * activity, and copies the "tabType" and "resultId" extras into the fields of the same names.
 */
package com.smart.scan.ui.activity

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

public class `InvoiceVerifyResultActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: kotlin.Any?) {
    serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
    val substitute = target as InvoiceVerifyResultActivity
    // Each key is read on its own; a missing bundle or key leaves that field unchanged, because
    // its current value is getString's default.
    substitute.tabType = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("tabType", substitute.tabType) else substitute.tabType
    substitute.resultId = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("resultId", substitute.resultId) else substitute.resultId
  }
}
