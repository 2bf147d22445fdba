/*
 * Copies files into the pictures directory after a permission result, and has each copy scanned so
 * the gallery can find it. A granted result runs the copies on an io scope, then reports the
 * target paths or a failure on a main scope. A denied result fails immediately.
 */
package com.lib.bizcommon.storage

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import coroutine.CoroutineScopeFactory
import androidx.fragment.app.FragmentActivity
import app.util4.UrlUtils
import com.lib.base.util.FileUtils
import java.io.File

private class MoveMultiToGalleryCallback(
    private val callback: ScanStorage.IStorageCallback<List<String>>?,
    private val filePathList: List<String>?,
    private val activity: FragmentActivity,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            CoroutineLauncher.launch(
                CoroutineScopeFactory.create(
                    CoroutineDispatchers.io()
                )
            ) {
                // Only the outcome of the last file decides success
                var isSuccess = false
                val tarPathList = arrayListOf<String>()
                filePathList?.forEach {
                    // The source's file name is appended directly to the pictures directory, so
                    // two sources with the same name give the same target path, and that path
                    // appears twice in tarPathList.
                    val tarPath = ScanStorage.getPicturesDir() + UrlUtils.getFileNameFromUrl(it)
                    val tar = File(tarPath)
                    val src = File(it)
                    isSuccess = FileUtils.copyFile(src, tar)
                    if (isSuccess) {
                        tarPathList += tarPath
                        // Each file is scanned right after its own copy, so a copied file is
                        // scanned even when a later failure ends in onFailed.
                        ScanStorage.scanFileAt(activity, tar)
                    }
                }
                if (isSuccess) {
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(
                            CoroutineDispatchers.main()
                        )
                    ) {
                        callback?.onSuccess(tarPathList)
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
            callback?.onFailed()
        }
    }

}
