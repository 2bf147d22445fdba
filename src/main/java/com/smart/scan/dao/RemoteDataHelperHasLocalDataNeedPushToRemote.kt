/*
 * Reports, on the main dispatcher, whether any local scan results or wrong notes exist for pushing
 * to the remote.
 */
package com.smart.scan.dao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun hasLocalDataNeedPushToRemote(callback: (Boolean) -> Unit) {
    var hasLocalData = false

    // Wrong notes are checked only when there are no scan results, since either one is enough.
    if (ScanDataManager.getInstance().hasScanResults()) {
        hasLocalData = true
    } else if (ScanDataManager.getInstance().hasWrongNotes()) {
        hasLocalData = true
    }
    // 在新的协程作用域中回调结果
    CoroutineScope(Dispatchers.Main).launch { callback(hasLocalData) }
}
