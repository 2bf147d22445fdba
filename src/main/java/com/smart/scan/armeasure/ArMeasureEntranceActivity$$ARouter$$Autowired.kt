/*
 * Copies intent extras into the fields of an ArMeasureEntranceActivity when inject is called. Each
 * field is read from the intent's extras under its own key. If the extras bundle is null, or the
 * key is missing, or its value is null, the field keeps its current value. That is how defaults
 * such as measureType "0" survive a launch that omits them.
 */
package com.smart.scan.armeasure

import router.ServiceRouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * 注入类
 */
class `ArMeasureEntranceActivity$$ARouter$$Autowired` : ISyringe {
  // 序列化
  private var serializationService: SerializationService? = null

  /**
   * Call this before the target reads any of these fields; until then they hold only their
   * declared defaults.
   */
  override fun inject(target: Any) {
    // 获取序列化实例
    serializationService = ServiceRouter.getInstance().findService(SerializationService::class.java)
    // The unchecked cast throws ClassCastException if inject receives anything other than
    // ArMeasureEntranceActivity.
    val substitute = target as ArMeasureEntranceActivity
    // 注入 measureType
	substitute.measureType = if (null == substitute.getIntent().getExtras()) substitute.measureType else substitute.getIntent().getExtras()!!.getString("measureType", substitute.measureType) 
	// 注入 group
	substitute.group = if (null == substitute.getIntent().getExtras()) substitute.group else substitute.getIntent().getExtras()!!.getString("key_group", substitute.group) 
	// 注入 groupName
	substitute.groupName = if (null == substitute.getIntent().getExtras()) substitute.groupName else substitute.getIntent().getExtras()!!.getString("key_group_name", substitute.groupName) 
	// 注入 featureName
	substitute.featureName = if (null == substitute.getIntent().getExtras()) substitute.featureName else substitute.getIntent().getExtras()!!.getString("key_feature_name", substitute.featureName) 
	// 注入 type
	substitute.type = if (null == substitute.getIntent().getExtras()) substitute.type else substitute.getIntent().getExtras()!!.getString("key_type", substitute.type) 
	// 注入 statisticsType
	substitute.statisticsType = if (null == substitute.getIntent().getExtras()) substitute.statisticsType else substitute.getIntent().getExtras()!!.getString("key_statistics_type", substitute.statisticsType) 
	// 注入 tabType
	substitute.tabType = if (null == substitute.getIntent().getExtras()) substitute.tabType else substitute.getIntent().getExtras()!!.getString("tabType", substitute.tabType) 
  }
}
