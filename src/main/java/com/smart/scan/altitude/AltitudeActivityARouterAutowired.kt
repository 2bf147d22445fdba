/*
 * Copies intent extras into the AltitudeActivity fields marked @Autowired, reading one String
 * extra per field under the key named in its annotation.
 */
package com.smart.scan.altitude

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `AltitudeActivity$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService

  /**
   * The target must be an AltitudeActivity, or the cast throws.
   */
  override fun inject(target: Any) {
    serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
    val substitute = target as AltitudeActivity
    // With no extras bundle, each field keeps its current value. With a bundle, getString returns
    // the field's current value when the key is absent or mapped to null, so a missing extra never
    // clears a field.
    substitute.keyGroup = if (substitute.intent.getExtras() == null) substitute.keyGroup else substitute.intent.getExtras().getString("key_group", substitute.keyGroup)
    substitute.keyGroupName = if (substitute.intent.getExtras() == null) substitute.keyGroupName else substitute.intent.getExtras().getString("key_group_name", substitute.keyGroupName)
    substitute.keyFeatureName = if (substitute.intent.getExtras() == null) substitute.keyFeatureName else substitute.intent.getExtras().getString("key_feature_name", substitute.keyFeatureName)
    substitute.keyType = if (substitute.intent.getExtras() == null) substitute.keyType else substitute.intent.getExtras().getString("key_type", substitute.keyType)
    substitute.keyStatisticsType = if (substitute.intent.getExtras() == null) substitute.keyStatisticsType else substitute.intent.getExtras().getString("key_statistics_type", substitute.keyStatisticsType)
    substitute.tabType = if (substitute.intent.getExtras() == null) substitute.tabType else substitute.intent.getExtras().getString("tabType", substitute.tabType)
  }
}
