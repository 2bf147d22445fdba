/*
 * Holds one compile-time MMKV key string, KEY_TUTORIAL_INFO.
 */
package com.smart.scan.constant

interface MMKVKey_Tutorial {
    companion object {
        const val KEY_TUTORIAL_INFO = "key_tutorial_info"

    }
}
