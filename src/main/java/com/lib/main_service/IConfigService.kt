package com.lib.main_service

import com.lib.service.services.IBaseService
import app.service.ServiceLocator

/**
 * Description:  全局环境配置 & 基本参数配置服务
 *
 */
interface IConfigService : IBaseService {

    /**
     * opt() does a fresh ServiceLocator lookup on every call and casts the result; if nothing is
     * registered under the path, the cast throws instead of returning null.
     */
    companion object {
        @JvmStatic
        fun opt(): IConfigService = getConfigService()

        @JvmStatic
        fun getInstance(): IConfigService = getConfigService()
        private fun getConfigService(): IConfigService {
            return ServiceLocator.getService("/config/service") as IConfigService
        }
    }

    /**
     * 是否使用开发环境
     */
    fun isDev(): Boolean

    /**
     * 微信 appId
     */
    fun getWxAppId(): String

    /**
     * UC MId
     */
    fun getUCMid(): String

    /**
     * UC sign 密钥
     */
    fun getUCSignKey(): String

    /**
     * UC AES 密钥
     */
    fun getUCAesKey(): String

    /**
     * UC AES 向量(IV)
     */
    fun getUCAesIv(): String

}
