/*
 * Keeps launch data in the "launch" preference group: a one-time first-launch timestamp and a
 * launch counter, both read back as zero when unset.
 */
@file:JvmName("RouteGuard")

package app.device2

import app.util4.PreferenceStore

// 首次启动记录与启动次数。

/** 记录首次启动时间（仅当未记录过时写入） */
fun init() {
    if (!PreferenceStore.contains("launch", "key_first_launch_time")) {
        PreferenceStore.putLong("launch", "key_first_launch_time", System.currentTimeMillis())
    }
}

/** 增加启动次数 */
fun incrementLaunchCount() {
    // Read-then-write, so the first call stores 0 + 1 = 1.
    PreferenceStore.putInt("launch", "key_launch_count", getLaunchCount() + 1)
}

/** 获取启动次数 */
fun getLaunchCount(): Int {
    return PreferenceStore.getInt("launch", "key_launch_count", 0)
}

/** 获取首次启动时间戳（毫秒），未记录为 0 */
fun getFirstLaunchTime(): Long {
    return PreferenceStore.getLong("launch", "key_first_launch_time", 0L)
}
