/*
 * Each PATH_X route pairs with a NAME_X display name for the same service, and PATH_SERIAL sits
 * under the same "/ar/service" prefix as PATH_MAIN.
 */
package com.lib.bizcommon.constant

interface ServicesRoute {
    companion object {
        // 主服务
        const val PATH_MAIN = "/ar/service"

        // 配置服务
        const val PATH_CONFIG = "/config/service"

        // 序列化服务
        const val PATH_SERIAL = "/ar/service/serial"

        // AI作业服务
        const val PATH_AI_TUTOR = "/aitutor/service"

        // 主服务
        const val NAME_MAIN = "主服务"

        // 配置服务
        const val NAME_CONFIG = "配置服务"

        // 序列化服务
        const val NAME_SERIAL = "序列化服务"

        // AI作业服务
        const val NAME_AI_TUTOR = "AI作业服务"
    }
}
