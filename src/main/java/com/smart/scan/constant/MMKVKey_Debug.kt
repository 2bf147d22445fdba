package com.smart.scan.constant

/**
 * 调试 mmkv 的 key 声明
 */
interface MMKVKey_Debug {
    companion object {
        /**
         * Stored keys are persisted on disk, so renaming this string makes previously saved values
         * unreachable.
         */
        const val KEY_RESPONSE_ENCRYPT = "key_response_encrypt"
    }
}
