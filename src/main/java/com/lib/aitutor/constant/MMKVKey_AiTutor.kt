/*
 * Holds the MMKV key string under which the AI writing configuration is stored.
 */
package com.lib.aitutor.constant

interface MMKVKey_AiTutor {
    companion object {
        const val AI_WRITING_CONFIG = "aiWritingConfig" // 写作配置
    }
}
