/*
 * Holds one compile-time MMKV key string, KEY_MINE_INFO.
 */
package com.smart.scan.constant

interface MMKVKey_Mine {
    companion object {
        const val KEY_MINE_INFO = "key_mine_info"

    }
}
