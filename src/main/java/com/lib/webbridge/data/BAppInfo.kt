/*
 * Carries app details for the web bridge, with two serialisers that write the same six keys, one
 * into an Android Bundle and one into bridge parameters.
 */
package com.lib.webbridge.data

import android.os.Bundle
import bridge.BridgeParams
import com.lib.base.annotation.NotProguard

/**
 * 桥接app数据实体类
 */
@NotProguard
data class BAppInfo(
    /**
     * 应用包名
     */
    val packageName: String? = "",
    /**
     * 渠道号
     */
    val channel: String? = "",
    /**
     * 应用内部版本号
     */
    val appVerCode: Int = 0,
    /**
     * 应用版本名
     */
    val appVerName: String? = "",
    /**
     * 应用名
     */
    val appName: String? = "",
    /**
     * 当前运行环境
     */
    val env: String? = ""
) : IBridgeData {
    /**
     * String fields are nullable, and putString stores a null as is, so the empty-string defaults
     * apply only when an argument is left out.
     */
    override fun toBundle(): Bundle = Bundle().apply {
        putString("packageName", packageName)
        putString("channel", channel)
        putInt("appVerCode", appVerCode)
        putString("appVerName", appVerName)
        putString("appName", appName)
        putString("env", env)
    }

    /**
     * Keys must match toBundle so both forms read alike.
     */
    override fun toJsonObject() = BridgeParams().apply {
        put("packageName", packageName)
        put("channel", channel)
        put("appVerCode", appVerCode)
        put("appVerName", appVerName)
        put("appName", appName)
        put("env", env)
    }
}
