/*
 * Holds three compile-time MMKV key strings; the coordinate keys use camelCase values.
 */
package com.smart.scan.constant

interface MMKVKey_Scan {
    companion object {
        const val KEY_FUNC_USED = "key_func_used"

        // 最后的经纬度值
        const val MMKV_KEY_LAST_LNG = "lastLng"
        const val MMKV_KEY_LAST_LAT = "lastLat"
    }
}
