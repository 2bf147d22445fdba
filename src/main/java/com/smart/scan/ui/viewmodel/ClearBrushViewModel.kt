/*
 * Keeps an ordered history of image versions for a brush-based clear feature, with a cursor that
 * the previous and next methods move. Picked images enter through onImageSelected, and
 * checkAndStart hands doClearBrush to Router.openFeature. On the IO dispatcher, doClearBrush
 * uploads the source image, reusing a cover URL cached on its item, then uploads the brush bitmap
 * as a PNG mask, submits a task, queries it and downloads the output. onTaskFinished trims any
 * versions after the cursor before it appends the result. save finishes the activity and then
 * deletes every version except the result and the picked file.
 */
package com.smart.scan.ui.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util4.BitmapUtils
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.finishSafely
import com.lib.bizcommon.api.uploadFile
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.storage.ScanStorage
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.api.bean.ImageRemoveWatermarkRequestData
import com.smart.scan.api.bean.TaskResult
import com.smart.scan.api.apiImageWatermark as removeWatermark
import com.smart.scan.route.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ImageItem
import app.device2.StatisticsReporter2
import app.toast.ToastUtils2
import app.util.ListUtils
import java.io.File

class ClearBrushViewModel : ImageBizViewModel() {
    /**
     * Index 0 is the first added image, and later entries are the outputs of successive clears;
     * addImage skips duplicates, so paths stay unique.
     */
    val imageItems = ArrayList<ImageItem>()
    /**
     * Stays -1 until the first item is selected; setCurrentIndex is the only writer.
     */
    private var currentIndex = -1

    private var imagePath = MutableLiveData<String>()

    val imagePathData: LiveData<String>
        get() = imagePath

    fun selectFirst() {
        setCurrentIndex(0)
    }

    /**
     * Returns the upload URL stored by updateCover, so a second clear on the same version skips
     * uploading the source again.
     */
    private fun findCoverPath(image: String): String? {
        for (item in imageItems) {
            if (item.path == image) {
                return item.cover
            }
        }
        return null
    }

    override fun onImageSelected(data: ImagePickData?) {
        super.onImageSelected(data)
        val dataPath = data?.filePath
        // This is posted even when null; if the path is already in the list, the cursor does not
        // move but the shown path still changes.
        imagePath.postValue(dataPath)
        if (!dataPath.isNullOrEmpty()) {
            addImage(dataPath)
        }
    }

    /**
     * An empty list counts as both start and end.
     */
    fun isAtEnd(): Boolean {
        return if (imageItems.isEmpty()) {
            true
        } else currentIndex == imageItems.size - 1
    }

    fun checkAndStart(activity: FragmentActivity, coverBitmap: Bitmap) {
        val data = mFeatureEntry
        if (data == null) {
            ToastUtils2.showShortToast(R.string.tip_data_exception)
            return
        }
        // This is the shown path, which may be an earlier version after moveToPrevious, not
        // necessarily the newest.
        val path = imagePath.value
        if (path.isNullOrEmpty()) {
            ToastUtils2.showShortToast(R.string.tip_data_exception)
            return
        }
        Router.openFeature(data) {
            doClearBrush(path, coverBitmap)
        }
    }

    fun isAtStart(): Boolean {
        return if (imageItems.isEmpty()) {
            true
        } else currentIndex == 0
    }

    private fun setCurrentIndex(value: Int) {
        currentIndex = value
        // ListUtils.get may return null, and then null is posted as the path.
        val item = ListUtils.get(imageItems, value)
        // postValue delivers on the main thread later, so reading imagePath.value right after this
        // can still return the old path.
        imagePath.postValue(item?.path)
    }

    private fun doClearBrush(imagePath: String, coverBitmap: Bitmap) {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            var coverPath = findCoverPath(imagePath)
            if (coverPath.isNullOrEmpty()) {
                val requestData = UploadFileRequestData(
                    mFeatureEntry?.type,
                    mFeatureEntry?.statisticsType, imagePath, file = File(imagePath), defMimeType = "image/*"
                )
                coverPath = uploadFile(requestData)
            }
            if (coverPath.isNullOrEmpty()) {
                onTaskFinished(imagePath, false)
                return@launch
            }
            // Caching the URL lets a retry on this same path reuse it; the mask, however, is
            // uploaded again on every run.
            updateCover(imagePath, coverPath)
            val maskRequestData = UploadFileRequestData(
                mFeatureEntry?.type,
                mFeatureEntry?.statisticsType, "mask.png", fileData = BitmapUtils.bitmapToBytes(coverBitmap), defMimeType = "image/png"
            )
            val maskPath = uploadFile(maskRequestData)
            if (maskPath.isNullOrEmpty()) {
                onTaskFinished(imagePath, false)
                return@launch
            }
            var taskResult: TaskResult? = null
            // Only the IMAGE_WATERMARK type submits a task, so any other type leaves taskResult
            // null and is reported as a failure.
            if (mFeatureEntry?.type == "IMAGE_WATERMARK") {
                val requestData = ImageRemoveWatermarkRequestData(maskPath, mFeatureEntry?.type, coverPath)
                taskResult = removeWatermark(requestData).data
            }
            if (taskResult == null) {
                onTaskFinished(imagePath, false)
                return@launch
            }
            val taskItem = querySingleTask(taskResult.taskId)
            // The okResult of the queried task is used as the download URL; a missing task or an
            // empty URL ends as a failure.
            val taskUrl = taskItem?.okResult
            if (taskUrl.isNullOrEmpty()) {
                onTaskFinished(imagePath, false)
                return@launch
            }
            ScanStorage.downloadFeatureFile(taskUrl, mFeatureEntry) { resultPath ->
                if (resultPath.isEmpty()) {
                    onTaskFinished(imagePath, false)
                } else {
                    onTaskFinished(resultPath, true)
                }
            }
        }
    }

    fun save(activity: Activity) {
        val result = imagePath.value
        StatisticsReporter2.openImageResult(mFeatureEntry, result)
        activity.finishSafely()
        viewModelScope.launch(Dispatchers.IO) { deleteOtherImages(result) }
    }

    /**
     * On success with 3 items and the cursor at 0, items 1 and 2 are removed and their files
     * deleted, then the result is appended at index 1 and selected.
     */
    fun onTaskFinished(result: String, isClearSuccess: Boolean) {
        hideLoading()
        if (isClearSuccess) {
            if (!isAtEnd()) {
                removeImagesAfter(currentIndex)
            }
            addImage(result)
        } else {
            ToastUtils2.showLongToast(
                if (mFeatureEntry?.type == "IMAGE_WATERMARK") {
                    R.string.remove_watermark_failed
                } else {
                    R.string.tip_task_failed
                }
            )
        }
    }

    private fun containsImage(imagePath: String?): Boolean {
        for (item in imageItems) {
            if (item.path == imagePath) {
                return true
            }
        }
        return false
    }

    private fun updateCover(path: String, cover: String) {
        for (i in imageItems.size - 1 downTo 0) {
            if (imageItems[i].path == path) {
                imageItems[i].cover = cover
                break
            }
        }
    }

    fun moveToPrevious() {
        // A no-op at index 0 or when the list is empty.
        if (currentIndex > 0) {
            setCurrentIndex(currentIndex - 1)
        }
    }

    private fun removeImagesAfter(i: Int) {
        val list = ArrayList<ImageItem?>()
        // Walks down from the last index so that removals never shift the indexes still to be
        // visited; files are deleted only after the list is trimmed.
        for (j in (imageItems.size - 1) downTo (i + 1)) {
            list.add(ListUtils.get(imageItems, j))
            ListUtils.removeAt(imageItems, j) // 移除对应索引的 ImageItem
        }
        for (item in list) {
            FileUtils.deleteFile(item?.path)
        }
    }

    fun moveToNext() {
        // A no-op at the last item; with an empty list, size - 1 is -1, so nothing moves.
        if (currentIndex < imageItems.size - 1) {
            setCurrentIndex(currentIndex + 1)
        }
    }

    private fun deleteOtherImages(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        }
        if (imageItems.isNotEmpty()) {
            for (item in imageItems) {
                // Both the chosen result and the originally picked file are kept, while every
                // other version on disk is deleted.
                if (item.path != result && item.path != (getMutableSelectedImage().value as ImagePickData?)?.filePath) {
                    FileUtils.deleteFile(item.path)
                }
            }
        }
    }

    private fun addImage(result: String) {
        // A duplicate path is ignored entirely, so neither the list nor the cursor changes.
        if (!containsImage(result)) {
            imageItems.add(ImageItem(result))
            setCurrentIndex(imageItems.size - 1)
        }
    }

}
