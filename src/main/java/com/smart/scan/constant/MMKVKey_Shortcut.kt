/*
 * Holds one compile-time MMKV key string, KEY_DYNAMIC_SHORTCUT.
 */
package com.smart.scan.constant

interface MMKVKey_Shortcut {
    companion object {
        const val KEY_DYNAMIC_SHORTCUT = "key_dynamic_shortcut"
    }
}
