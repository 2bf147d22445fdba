/*
 * Keeps a JSON-parsed list of picked images, the image chosen for viewing, and the feature entry
 * and page the screen was opened with. configureWithPage stores the entry and page, then
 * updateImages parses the JSON on an IO coroutine, posts the list and selects its first item,
 * after which subclasses react through onImageSelected.
 */
package com.smart.scan.ui.viewmodel

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.ListUtils
import app.util4.BitmapUtils
import app.util4.GsonUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.ImagePickData

open class ImageBizViewModel : BaseViewModel() {
    private val images = MutableLiveData<List<ImagePickData>?>()

    // 当前选择查看的
    private val selectedImage = MutableLiveData<ImagePickData?>()
    var mFeatureEntry: FeatureEntryData? = null

    /**
     * Starts at 1 and changes only through configureWithPage.
     */
    var pageIndex = 1
        private set


    fun getFeatureName(): String {
        return mFeatureEntry?.featureName ?: ""
    }

    fun getMutableSelectedImage(): MutableLiveData<ImagePickData?> {
        return this.selectedImage
    }

    fun getSelectedImageLive(): LiveData<ImagePickData?> {
        return this.selectedImage
    }

    // 返回图片
    fun getImages(): LiveData<List<ImagePickData>?> {
        return this.images
    }

    /**
     * Uses setValue, so call it on the main thread; it removes the first equal item, and when no
     * list is loaded the value stays null.
     */
    fun removeImage(item: ImagePickData) {
        val list = images.value?.toMutableList()
        list?.remove(item)
        images.value = list
    }

    val imageCount: Int
        get() = ListUtils.count(images.value)


    /**
     * Posts rather than sets because updateImages calls this from its IO coroutine, where
     * onImageSelected also runs.
     */
    open fun selectFirstImage(imagePickData: List<ImagePickData>?) {
        val data = ListUtils.getOrNull(imagePickData, 0)
        selectedImage.postValue(data)
        onImageSelected(data)
    }

    open fun onImageSelected(data: ImagePickData?) {

    }

    fun updateImages(json: String?) {
        // A null or empty string clears the list synchronously but leaves the current selection as
        // it is.
        if (json.isNullOrEmpty()) {
            images.value = null
            return
        }
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            val list = GsonUtils.parseListWithFlag(json, ImagePickData::class.java, true)
            images.postValue(list)
            selectFirstImage(list)
        }
    }

    val selectedImageSize: Pair<Int, Int>
        get() {
            // When the stored width or height is 0, the file is decoded on the caller's thread,
            // its size is cached in the item and the bitmap is recycled; if decoding fails, the
            // zeros are returned.
            val imagePickData = selectedImage.value ?: return Pair(0, 0)
            if (imagePickData.width == 0 || imagePickData.height == 0) {
                val bitmap = BitmapUtils.decodeFilePath(imagePickData.filePath)
                if (bitmap != null) {
                    imagePickData.setSize(bitmap.width, bitmap.height)
                    bitmap.recycle()
                }
            }
            return Pair(imagePickData.width, imagePickData.height)
        }


    fun configureWithPage(
        featureEntry: FeatureEntryData?,
        pageIndex: Int,
        imagesJson: String?
    ) {
        this.mFeatureEntry = featureEntry
        this.pageIndex = pageIndex
        updateImages(imagesJson)
    }

    fun configureFirstPage(
        featureEntry: FeatureEntryData?,
        imagesJson: String?
    ) {
        configureWithPage(featureEntry, 1, imagesJson)
    }


}
