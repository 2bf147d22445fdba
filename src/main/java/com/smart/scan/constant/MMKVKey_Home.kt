package com.smart.scan.constant

/**
 * 扫描首页 mmkv 的 key 声明
 */
interface MMKVKey_Home {
    companion object {
        /**
         * Changing this string orphans the home entity already saved under the old key.
         */
        const val KEY_HOME_INFO_ENTITY = "key_home_info_entity"
    }
}
