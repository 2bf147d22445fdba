/*
 * Backs an image picker screen. Image files are paged into loadedImages from one folder, or from
 * all folders when no folder is set. A separate selection list is capped at limit. On import, the
 * selection is either returned to the caller as JSON or passed to a follow-up flow chosen by entry
 * type. init should run first, because it sets limit, entry data and the earlier selection.
 * loadImages then resets paging, fetches page 0 and derives maxPage, which later loadNextPage
 * calls depend on.
 */
package com.smart.scan.ui.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import appcontext.AppContextHolder

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.poster.checker
import app.device2.StatisticsReporter2 as StatisticsReporter
import app.toast.ToastUtils2 as ToastUtils
import app.util.ListUtils
import app.util4.BitmapUtils
import app.util4.GsonUtils

import com.lib.base.util.ktx.finishSafely
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.filepicker.data.FolderData
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.permission.PermissionUtil

import permission.PermissionCallback

import app.picker.FolderScanner
import app.picker.ImagePicker

/**
 * 图片选择ViewModel
 *
 * 说明: 提供图片选择、文件夹管理、数据处理等功能
 *
 * @property featureEntry 入口数据
 * @property currentFolder 当前选中的文件夹
 * @property page 当前页码
 * @property maxPage 最大页数
 * @property limit 图片数量限制
 * @property returnResult 是否将选中的图片作为结果返回给调用页面
 */
class ImagePickViewModel : BaseViewModel() {

    /**
     * Used both as the query size and as the offset multiplier, so page 2 starts at offset 200.
     */
    companion object {
        /**
         * 每页图片数量
         */
        const val PAGE_SIZE = 100
    }

    /**
     * 入口数据
     */
    private var featureEntry: FeatureEntryData? = null

    /**
     * 当前选中的文件夹
     */
    private var currentFolder: FolderData? = null

    /**
     * 当前记录的页码
     */
    private var page = 0

    /**
     * 最大页码
     */
    private var maxPage = 0

    /**
     * 图片数量限制
     */
    var limit = 1
        /**
         * Only init changes it, so before init runs a single image can be selected.
         */
        private set

    /**
     * 是否将选中的图片作为结果返回给调用页面
     */
    private var returnResult = false

    /**
     * 文件夹数据集合
     */
    private val folderList = MutableLiveData<List<FolderData>>()

    /**
     * 加载的图片源, 这个集合不存储选择的图片
     */
    private val loadedImages = MutableLiveData<List<ImagePickData>>()

    /**
     * 已选择的图片, 包含新增和删除后的结果
     */
    private val selectedImages = MutableLiveData<List<ImagePickData>>()

    /**
     * 是否全选
     */
    private val allSelected = MutableLiveData<Boolean>()

    /**
     * 添加图片, 在添加的过程中做一些预处理:
     * 1.校验图片尺寸
     * 2.校验数据集是否已达到上限
     *
     * @param data 需要添加的图片数据
     */
    fun addImage(data: ImagePickData) {
        // Works on a copy so that observers receive a new list instance; a missing selection
        // starts as an empty list.
        val pickedList = selectedImages.value?.toMutableList() ?: arrayListOf()
        // The limit is checked before validation, so once the selection is full no image is
        // measured or checked.
        if (ListUtils.size(pickedList) >= limit) {
            ToastUtils.showLongToast(R.string.image_pick_over_limit)
            return
        }
        // validateImage shows its own toast on rejection and may write measured width and height
        // into data.
        if (!validateImage(data)) {
            return
        }
        pickedList.add(data)
        // This is a LiveData setValue, so addImage must be called on the main thread.
        selectedImages.value = pickedList
    }

    /**
     * 判断item是否在选择集合中
     *
     * @param item 图片实体
     */
    fun containsImage(item: ImagePickData): Boolean {
        // Linear scan using isSameImage; it returns false while no selection has been set.
        selectedImages.value?.forEach {
            if (isSameImage(it, item)) {
                return true
            }
        }
        return false
    }

    /**
     * 切换文件夹, 与当前文件夹相同时不重新加载
     *
     * @param folder 文件夹
     */
    fun selectFolder(activity: FragmentActivity, folder: FolderData) {
        // Compared with FolderData equality; a different folder resets paging to page 0 through
        // loadImages.
        if (folder == currentFolder) {
            return
        }
        loadImages(activity, folder)
    }

    /**
     * 分页查找当前文件夹的图片, 当前页为空且还有下一页时继续查找下一页
     */
    private suspend fun findImages(): List<ImagePickData> {
        // This local value is the query offset and shadows the field; this.page below refers to
        // the field.
        val page = page * PAGE_SIZE
        // A null currentFolder passes a null path, which is how all images are queried.
        val images = ImagePicker.find(AppContextHolder.context, getImageSuffixes(), currentFolder?.getDisplayFolderPath() , page, PAGE_SIZE)
        // An empty page is skipped by advancing the field and recursing while pages remain. For
        // example, with maxPage 3 and pages 0 and 1 empty, the search stops at page 2 because 2 <
        // 2 fails.
        return if (images.isNullOrEmpty() && this.page < maxPage - 1) {
            this.page++
            findImages()
        } else images
    }

    /**
     * 获取图片格式
     */
    private fun getImageSuffixes() = arrayOf(".png", ".jpg", ".jpeg", ".webp", ".bmp", ".gif")

    /**
     * 校验图片, 校验图片时需要完成以下事情:
     * 1.尺寸缺失时读取图片的实际尺寸
     * 2.按入口类型校验图片尺寸是否合法
     *
     * @param image 图片源
     */
    fun validateImage(image: ImagePickData): Boolean {
        // Missing sizes are read from the file, and they are written onto the passed object only
        // when both values read back positive.
        if (image.width <= 0 || image.height <= 0) {
            val bitmapSize = BitmapUtils.getImageDimenSize(image.filePath)
            if (bitmapSize.width > 0 && bitmapSize.height > 0) {
                image.width = bitmapSize.width
                image.height = bitmapSize.height
            }
        }

        val width = image.width
        val height = image.height
        // If the size is still unknown, the image is accepted without a size check.
        if (width > 0 && height > 0) {
            // The rule set is chosen by the entry type; a null entry passes a null type.
            val dimensionResult = checker.checkDimensions(width, height, featureEntry?.type)
            if (!dimensionResult.isOk) {
                ToastUtils.showLongToast(dimensionResult.msg)
                return false
            }
        }
        return true
    }

    /**
     * 初始化参数, 并把字符串数据解析为已选择的图片集合
     *
     * @param imagesJson 选择的图片集合
     * @param entryData 入口数据
     */
    fun init(entryData: FeatureEntryData?, limit: Int, imagesJson: String?, returnResult: Boolean) {
        this.featureEntry = entryData
        this.limit = limit
        this.returnResult = returnResult
        // Parsing runs on IO and is posted, so the earlier selection arrives later. An add made
        // before then is replaced when the posted list lands.
        viewModelScope.launch(Dispatchers.IO) {
            val selectedList = GsonUtils.parseListWithFlag(imagesJson, ImagePickData::class.java, true)

            selectedImages.postValue(selectedList)
        }
    }

    /**
     * 获取已选择的数量
     */
    fun getSelectedCount() = ListUtils.size(selectedImages.value)

    /**
     * 判断两张图片是否相同, 通过[ImagePickData.filePath]与[ImagePickData.uri]判断
     *
     * @param d1 图片1
     * @param d2 图片2
     */
    fun isSameImage(d1: ImagePickData?, d2: ImagePickData?): Boolean {
        // A null on either side never matches.
        if (d1 == null || d2 == null) return false
        if (d1 == d2) {
            return true
        }
        // A non-empty path on d1 that equals d2's path counts as the same image, even when the
        // uris differ.
        if (!TextUtils.isEmpty(d1.filePath) && !TextUtils.isEmpty(d1.filePath) && d1.filePath == d2.filePath) {
            return true
        }
        // As a last step, the images match by uri, but only when both uris are non-null.
        return d1.uri != null && d2.uri != null && d1.uri == d2.uri
    }

    /**
     * 获取所选图片集合
     */
    fun getSelectedImageList() = selectedImages.value

    /**
     * 改变选择的图片数量
     *
     * @param item 改变数据,可能是新增也可能是删除
     */
    fun toggleImage(item: ImagePickData): Boolean {
        // true only means addImage was called; it does not report whether the limit or the size
        // check let the image in.
        if (containsImage(item)) {
            removeImage(item)
            return false
        } else {
            addImage(item)
            return true
        }
    }

    /**
     * 移除已选择的图片
     *
     * @param item 删除项
     */
    fun removeImage(item: ImagePickData) {
        // With no selection list there is nothing to remove, and no value is set.
        val pickedList = selectedImages.value?.toMutableList() ?: return
        // The stored match is removed rather than the passed instance, because equal images may be
        // different objects.
        val target = pickedList.firstOrNull { isSameImage(it, item) }
        target?.let {
            pickedList.remove(it)
        }
        // The list is reassigned even when nothing matched, so observers are notified anyway.
        selectedImages.value = pickedList
    }

    /**
     * 加载图片下一页数据
     *
     * @param activity activity
     */
    fun loadNextPage(activity: FragmentActivity, callback: (List<ImagePickData>) -> Unit) {
        // Each call asks for storage permission again; if permission is denied, no page is loaded
        // and the callback never runs.
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onGranted(permissions: List<String>?) {
                viewModelScope.launch(Dispatchers.IO) {
                    // The page advances before fetching, and findImages may advance it further
                    // past empty pages.
                    page++
                    val files = findImages()
                    // viewModelScope's default dispatcher is the main thread, so the callback runs
                    // on the main thread.
                    viewModelScope.launch {
                        callback.invoke(files)
                    }
                }
            }

            override fun onDenied(permissions: List<String>?, deniedForever: List<String>?) {}
        })
    }

    /**
     * 导入已选择的图片: 需要返回结果时回传给调用页面, 否则按入口类型处理
     *
     * @param activity activity
     */
    fun importImages(activity: FragmentActivity?) {
        // A null or empty selection shows a toast and returns before the loading indicator is
        // shown.
        val images = getSelectedImageList()
        if (images.isNullOrEmpty()) {
            ToastUtils.showLongToast(R.string.please_pick_image)
            return
        }
        showLoading()

        // handleResult runs on the IO dispatcher, and hideLoading runs after it returns, including
        // on its early-return path.
        viewModelScope.launch(Dispatchers.IO) {
            prepareImages(images)
            handleResult(activity, images)
            hideLoading()
        }
    }

    /**
     * 导入前的图片预处理, 目前不做任何处理
     *
     * @param images 图片列表
     */
    private suspend fun prepareImages(images: List<ImagePickData>) {
    }

    /**
     * 处理结果：需要返回结果时把图片列表回传给调用页面并关闭页面;
     * 否则按入口类型处理水印入口并关闭页面
     *
     * @param activity activity
     * @param images 图片列表
     */
    private suspend fun handleResult(activity: FragmentActivity?, images: List<ImagePickData>) {
        // The whole selection is serialized under the "images" extra and the picker closes.
        if (returnResult) {
            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("images", GsonUtils.convert2Json(images, true))
            })
            activity?.finishSafely()
        } else {
            // Copied to a local value so that the null check smart-casts it.
            val featureEntry = featureEntry
            if (featureEntry == null || activity == null) {
                ToastUtils.showLongToast(R.string.tip_data_exception)
                return
            }

            // Only the first selected image is passed on, and it may be null.
            val image = ListUtils.getOrNull(images, 0)
            // Any other entry type does nothing here, and the activity stays open.
            when (featureEntry.type) {
                "IMAGE_WATERMARK" -> {
                    StatisticsReporter.openClearBrush(featureEntry, image)
                    activity.finishSafely()
                }
                "IMAGE_WATERMARK_SMART" -> {
                    StatisticsReporter.openCropImage(image?.uri, featureEntry, false)
                    activity.finishSafely()
                }
            }
        }
    }

    /**
     * 加载图片数据
     *
     * @param activity activity
     * @param folder 需要加载图片数据的目录, 如果是null则加载所有图片
     */
    fun loadImages(activity: FragmentActivity, folder: FolderData? = null) {
        // A null folder loads all images and sets currentFolder to null.
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onGranted(permissions: List<String>?) {
                showLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    // page and currentFolder are reset before findImages, because findImages reads
                    // both fields.
                    page = 0
                    currentFolder = folder
                    val images = findImages()
                    setLoadedImages(images)

                    // The loading indicator is hidden before the folder scan, so the scan does not
                    // block the image list.
                    hideLoading()

                    // 通知更新文件夹列表
                    val folderList = FolderScanner.scanFolders(AppContextHolder.context, getImageSuffixes())
                    // maxPage comes from folderList[0].fileNum rounded up, so 250 files gives 3
                    // pages and 200 gives 2. It is set after the first fetch, so that fetch uses
                    // the previous maxPage; on the very first load that value is 0 and empty pages
                    // are not skipped.
                    this@ImagePickViewModel.folderList.postValue(folderList)

                    // 计算最大页码
                    maxPage =
                        if (folderList[0].fileNum % PAGE_SIZE == 0) (folderList[0].fileNum / PAGE_SIZE)
                        else (folderList[0].fileNum / PAGE_SIZE + 1)
                }
            }

            override fun onDenied(permissions: List<String>?, deniedForever: List<String>?) {}
        })
    }

    /**
     * 设置加载的图片源
     */
    private fun setLoadedImages(loadImages: List<ImagePickData>?) {
        // postValue lets this be called from the IO coroutine.
        this.loadedImages.postValue(loadImages)
    }

    // ================= Getter & Setter =================

    /**
     * 是否全选
     */
    fun setAllSelected(allSelected: Boolean) {
        // Uses setValue, so it must be called on the main thread.
        this.allSelected.value = allSelected
    }

    /**
     * 是否全选
     */
    fun getAllSelected(): LiveData<Boolean> {
        return allSelected
    }

    /**
     * 文件夹数据集变化
     */
    fun getFolders(): LiveData<List<FolderData>> {
        return folderList
    }

    /**
     * 获取文件夹数据集
     */
    fun getFolderList() = folderList.value

    /**
     * 图片数据集变化
     */
    fun getLoadedImages(): LiveData<List<ImagePickData>> {
        return loadedImages
    }

    /**
     * 已选择的图片变化
     */
    fun getSelectedLiveData(): LiveData<List<ImagePickData>> {
        return selectedImages
    }
}
