/*
 * Loads one scan result by id and turns its stored file paths into image items for a details
 * screen. loadResult looks the result up on an IO coroutine and posts it, then loadFiles builds
 * the image list and the first path on that same coroutine; shareFiles and renameResult act on
 * whatever has been loaded so far.
 */
package com.smart.scan.ui.viewmodel

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.scan.result.FilePathJoiner
import app.util.ListUtils
import app.util.toLongOr
import com.lib.base.util.FileUtils
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.share.ui.ShareHelper

class ImageDetailsViewModel : BaseViewModel() {
    /**
     * Written on the IO coroutine in loadResult and read by getResult, loadFiles and renameResult.
     */
    private var result: ScanResultBean? = null

    private val resultLiveData: MutableLiveData<ScanResultBean?> = MutableLiveData()
    private val images: MutableLiveData<List<ImagePickData>?> = MutableLiveData()

    private val firstFilePath: MutableLiveData<String?> = MutableLiveData()

    fun getResult(): ScanResultBean? {
        return result
    }

    fun getFirstFilePath(): LiveData<String?> {
        return firstFilePath
    }

    fun getResultLive(): LiveData<ScanResultBean?> {
        return this.resultLiveData
    }

    fun getImagesLive(): LiveData<List<ImagePickData>?> {
        return this.images
    }

    fun loadResult(resultId: Long?) {
        // A null id clears the posted result synchronously; the images and first path keep their
        // previous values.
        if (resultId == null) {
            this.resultLiveData.value = null
            return
        }
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            result = FilePathJoiner.findResult(resultId)
            resultLiveData.postValue(result)
            loadFiles()
        }
    }

    fun loadResultById(resultId: String?) {
        // The -1 fallback from toLongOr still goes through loadResult, so it reaches the lookup
        // instead of clearing the result.
        loadResult(resultId.toLongOr(-1))
    }

    // 加载列表
    fun loadFiles() {
        // Does nothing until a result exists; each path becomes an item carrying its file size,
        // and the first path is posted as null when the list is empty.
        val current = result
        if (current != null) {
            val images = ArrayList<ImagePickData>()
            val filePaths = FilePathJoiner.parsePaths(current.getResFilePath())
            for (filePath in filePaths) {
                val data = ImagePickData()
                data.filePath = filePath
                data.fileSize = FileUtils.getFileSize(filePath)
                images.add(data)
            }
            this.images.postValue(images)

            firstFilePath.postValue(ListUtils.getOrNull(images, 0)?.filePath)
        }
    }

    // 分享全部图片文件，传入的路径不在列表中时一并加入
    fun shareFiles(activity: FragmentActivity, filePath: String? = null, position: Int = 0) {
        val filePaths: ArrayList<String>?
        val images = this.images
        val value = images.value

        if (value != null) {
            filePaths = ArrayList()
            for (datum in value) {
                datum.filePath?.let { filePaths.add(it) }
            }
        } else filePaths = null

        // Example: loaded paths [a, b] with filePath c shares [a, b, c], and with filePath a
        // shares [a, b]; before the images load, only filePath is shared, if it is given.
        val list = filePaths?.toMutableList() ?: ArrayList()
        if (!filePath.isNullOrEmpty()) {
            if (filePaths?.contains(filePath) != true) {
                list.add(filePath)
            }
        }
        ShareHelper.shareImages(activity, list, false)
    }

    fun renameResult(newName: String) {
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            FilePathJoiner.renameFile(result, newName)
        }
    }
}
