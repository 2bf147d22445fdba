/*
 * Runs the given callback directly in the calling coroutine, then returns.
 */
package com.smart.scan.dao

internal suspend fun notifyPushAllLocalToRemote(callback: () -> Unit) {
    callback()
}
