/*
 * Implements the statistics service registered under a router path by passing each call to the
 * device-info and statistics helpers. Every String getter turns a null helper result into an empty
 * string, so callers never get null from them; headerInfo alone may still be null.
 */
package com.lib.statistics

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service.data.WlbEvent
import com.lib.service.services.IStatisticsService
import device.info.DeviceInfo
import deviceinfo.FileDeleter
import org.json.JSONObject
import stats.StatisticsHelper

@Route(path = "/statistics/service", name = "统计服务")
class StatisticsServiceImpl : IStatisticsService {
    /**
     * Initialisation only hands the application to the file deleter.
     */
    override fun init(application: Application) = FileDeleter.init(application)
    override val headerInfo: JSONObject? get() = StatisticsHelper.headerInfo()
    override fun getResolution(): String = DeviceInfo.getResolution() ?: ""
    override fun getOaid(): String = DeviceInfo.getOaid() ?: ""
    override val brand: String get() = DeviceInfo.getBrand() ?: ""
    override val model: String get() = DeviceInfo.getModel() ?: ""
    override fun get50Uid(): String = DeviceInfo.getWlbUid() ?: ""
    override val firstGetUidIsEmpty: Int get() = DeviceInfo.getFirstUidEmptyFlag()
    override fun setFirstGetUidIsEmpty() = DeviceInfo.updateFirstUidFlags()
    override fun sendEvent(event: WlbEvent) = StatisticsHelper.sendEvent(event)
}
