/*
 * Supplies configuration values to callers that look up this route; isDev is fixed to false and
 * every other getter returns a value read from AppInfo, so nothing is computed or cached here.
 */
package com.smart.scan.route.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.main_service.IConfigService
import common.AppInfo

@Route(path = "/config/service", name = "配置服务")
class ConfigServiceImpl : IConfigService {


    /**
     * Hard-coded result; no build flag or stored setting is consulted.
     */
    override fun isDev(): Boolean {
        return false
    }

    override fun getWxAppId(): String {
        return AppInfo.WX_APPID
    }

    override fun getUCMid(): String {
        return AppInfo.ACCOUNT_MID
    }

    override fun getUCAesKey(): String {
        return AppInfo.getUcAesKey()
    }

    override fun getUCAesIv(): String {
        return AppInfo.getUcAesIv()
    }

    override fun getUCSignKey(): String {
        return AppInfo.getUcSignKey()
    }


}
