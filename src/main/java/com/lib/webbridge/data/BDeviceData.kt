/*
 * Carries device details for the web bridge and serialises them into a Bundle or into bridge
 * parameters under matching keys. Besides the stored fields, both forms add statusBarHeightDp,
 * converted from the pixel status bar height with the app-wide context, so that context must be
 * set before either method runs.
 */
package com.lib.webbridge.data

import android.os.Bundle
import bridge.BridgeParams
import com.lib.base.annotation.NotProguard
import app.util4.AppConfig
import app.util4.ScreenUtils

/**
 * 桥接设备数据实体类
 */
@NotProguard
data class BDeviceData(
    /**
     * 操作系统号
     * 1:Android
     */
    val os: Int = 1,
    /**
     * 操作系统名称
     */
    val osName: String? = "",
    /**
     * 操作系统版本号
     */
    val osVerName: String? = "",
    /**
     * 操作系统内部版本号
     */
    val osVerCode: Int = 0,
    /**
     * 手机分辨率
     */
    val resolution: String? = "",
    /**
     * uid
     */
    val uid: String? = "",
    /**
     * oaid
     */
    val oaid: String? = "",
    /**
     * 手机品牌
     */
    val brand: String? = "",
    /**
     * 手机型号
     */
    val model: String? = "",
    /**
     * 手机厂商
     */
    val manufacturer: String? = "",
    /**
     * 状态栏实际高度
     */
    val statusBarHeight: Int = 0
) : IBridgeData {
    override fun toBundle(): Bundle = Bundle().apply {
        putInt("os", os)
        putString("osName", osName)
        putString("osVerName", osVerName)
        putInt("osVerCode", osVerCode)
        putString("resolution", resolution)
        putString("uid", uid)
        putString("oaid", oaid)
        putString("brand", brand)
        putString("model", model)
        putString("manufacturer", manufacturer)
        putInt("statusBarHeight", statusBarHeight)
        // Derived on each call and not stored; for example, 72 px on a screen with density 3 gives
        // 24 dp.
        putInt("statusBarHeightDp", ScreenUtils.pxToDp(AppConfig.context, statusBarHeight.toFloat()))
    }

    /**
     * Mirrors toBundle key for key, including the derived dp value, so any field added to one must
     * be added to the other.
     */
    override fun toJsonObject(): BridgeParams = BridgeParams().apply {
        put("os", os)
        put("osName", osName)
        put("osVerName", osVerName)
        put("osVerCode", osVerCode)
        put("resolution", resolution)
        put("uid", uid)
        put("oaid", oaid)
        put("brand", brand)
        put("model", model)
        put("manufacturer", manufacturer)
        put("statusBarHeight", statusBarHeight)
        put("statusBarHeightDp",
            ScreenUtils.pxToDp(AppConfig.context, statusBarHeight.toFloat()))
    }
}
