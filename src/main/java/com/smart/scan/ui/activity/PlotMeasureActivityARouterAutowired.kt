/*
 * Copies PlotMeasureActivity's route extras into its six string fields when ServiceRouter injects
 * it. Each field is looked up by the same key given in its @Autowired annotation.
 */
package com.smart.scan.ui.activity

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

public class `PlotMeasureActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  /**
   * The target must be a PlotMeasureActivity; any other type fails the cast.
   */
  override fun inject(target: kotlin.Any?) {
    serializationService = ServiceRouter.getInstance().getService(SerializationService::class.java)
    val substitute = target as PlotMeasureActivity
    // Passing the field as the default keeps its current value when there are no extras or the key
    // is missing.
    substitute.group = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("key_group", substitute.group) else substitute.group
    substitute.groupName = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("key_group_name", substitute.groupName) else substitute.groupName
    substitute.featureName = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("key_feature_name", substitute.featureName) else substitute.featureName
    substitute.type = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("key_type", substitute.type) else substitute.type
    substitute.statisticsType = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("key_statistics_type", substitute.statisticsType) else substitute.statisticsType
    substitute.tabType = if (substitute.intent.extras != null) substitute.intent.extras!!.getString("tabType", substitute.tabType) else substitute.tabType
  }
}
