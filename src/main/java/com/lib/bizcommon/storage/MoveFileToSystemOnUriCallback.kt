/*
 * Copies local files into shared storage once a permission result arrives, and collects a content
 * Uri for each copy. A granted result runs the copies on an io scope, then reports the Uris or a
 * failure through the storage callback on a main scope. A denied result fails at once.
 */
package com.lib.bizcommon.storage

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import coroutine.CoroutineScopeFactory
import appcontext.AppContextHolder
import android.net.Uri
import app.util4.AppConfig
import com.lib.base.util.FileUtils

private class MoveFileToSystemOnUriCallback(
    private val callback: ScanStorage.IStorageCallback<List<Uri>>?,
    private val filePathList: List<String>?,
) : (Boolean) -> Unit {
    /**
     * A null or empty path list leaves isSuccess false, so the callback gets onFailed even though
     * no copy was tried.
     */
    override fun invoke(granted: Boolean) {
        if (granted) {
            CoroutineLauncher.launch(
                CoroutineScopeFactory.create(
                    CoroutineDispatchers.io()
                )
            ) {
                // Only the outcome of the last file decides success
                var isSuccess = false
                val uriList = arrayListOf<Uri>()
                filePathList?.forEach {
                    val uri = FileUtils.copyFileToSystemUri(
                        context = AppContextHolder.getContext(),
                        sourcePath = it,
                        subDir = "",
                        sdkStorageDir = AppConfig.getAppKey()
                    )
                    // For paths a, b, c where only a fails, uriList holds b and c and onSuccess
                    // fires. If only c fails, onFailed fires and the Uris for a and b are not
                    // passed on.
                    isSuccess = uri != null
                    if (isSuccess) {
                        uriList += uri!!
                    }
                }
                if (isSuccess) {
                    // The copy loop runs on the io dispatcher; the callback is then dispatched
                    // on main.
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(
                            CoroutineDispatchers.main()
                        )
                    ) {
                        callback?.onSuccess(uriList)
                    }
                } else {
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(
                            CoroutineDispatchers.main()
                        )
                    ) {
                        callback?.onFailed()
                    }
                }
            }
        } else {
            // Denial calls onFailed directly on the thread that invoked this, not through a
            // main-dispatched launch.
            callback?.onFailed()
        }
    }

}
