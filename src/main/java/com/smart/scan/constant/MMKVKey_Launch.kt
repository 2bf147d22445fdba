package com.smart.scan.constant

/**
 * 启动 mmkv 的 key 声明
 */
interface MMKVKey_Launch {
    /**
     * Both keys live in persistent storage, so renaming either resets the launch record for
     * existing installs.
     */
    companion object {
        // 记录首次启动的时间
        const val KEY_FIRST_LAUNCH_TIME = "key_first_launch_time"

        // 启动次数
        const val KEY_LAUNCH_COUNT = "key_launch_count"
    }
}
