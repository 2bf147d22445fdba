/*
 * Holds one compile-time MMKV key string, KEY_TOOL_INFO.
 */
package com.smart.scan.constant

interface MMKVKey_Tool {
    companion object {
        const val KEY_TOOL_INFO = "key_tool_info"

    }
}
