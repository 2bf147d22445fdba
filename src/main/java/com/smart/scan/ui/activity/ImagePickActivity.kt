/*
 * Shows device images in a paged three-column grid where the user can switch folders through a
 * dialog, preview images in a fragment overlay and import a selection. The view model owns the
 * image list, folders and selection, and the activity mirrors its LiveData into the adapter, the
 * import button, any open folder dialog and the preview fragment. In onCreate, maxSelect is parsed
 * first, then views are set up, then observers are registered before the view model is initialised
 * and the first load starts.
 */
package com.smart.scan.ui.activity

import appcontext.AppContextHolder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.toIntOr
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.lib.filepicker.data.FolderData
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.ui.adapter.ImagePickAdapter
import com.smart.scan.ui.dialog.ImageFolderDialog
import com.smart.scan.ui.fragment.ImagePreviewFragment
import com.smart.scan.ui.viewmodel.ImagePickViewModel
import app.util.ListUtils

@Route(name = "图片选择页面", path = "/ar/activity/imagepick")
class ImagePickActivity : FeatureEntryActivity(), View.OnClickListener {
    /**
     * Arrives as a string from the router and is turned into maxSelect in onCreate with 1 as the
     * fallback.
     */
    @JvmField
    @Autowired(name = "key_max")
    var keyMax: String? = null

    @JvmField
    @Autowired(name = "needResult")
    var needResult: Boolean = false

    @JvmField
    @Autowired(name = "images")
    var images: String? = null

    private val vgTitle: ViewGroup by lazyActivityViewById(R.id.vg_title)
    private val ivBack: ImageView by lazyActivityViewById(R.id.iv_back)
    private val vgFolder: View by lazyActivityViewById(R.id.vg_folder)
    private val tvFolder: TextView by lazyActivityViewById(R.id.tv_folder)
    private val ivDownArrow: ImageView by lazyActivityViewById(R.id.iv_down_arrow)
    private val tvPickHint: TextView by lazyActivityViewById(R.id.tv_pick_hint)
    private val tvImport: TextView by lazyActivityViewById(R.id.tv_import)
    private val rvImages: RecyclerView by lazyActivityViewById(R.id.rv_images)

    private val flFragContainer: FrameLayout by lazyActivityViewById(R.id.fl_frag_container)

    private val viewModel: ImagePickViewModel by lazyActivityViewModel(ImagePickViewModel::class.java)
    private var folderDialog: ImageFolderDialog? = null

    /**
     * Stays 1 until onCreate parses keyMax, so it must be set before initViews builds the hint and
     * counter texts.
     */
    private var maxSelect = 1
    /**
     * Built with the activity, so the view model is passed as a lambda rather than read here,
     * before onCreate has run. Tapping a cell opens the preview at that cell's position.
     */
    private val adapter: ImagePickAdapter =
        ImagePickAdapter(
            { _, itemPos -> showPreviewFragment(itemPos) },
            { viewModel },
        )

    /**
     * With 2 picked and maxSelect 9, the button reads the import text filled with 2 and 9. It
     * stays disabled while nothing is selected.
     */
    private fun updateImportCount(count: Int) {
        tvImport.text = getString(R.string.import_several, count, maxSelect)
        tvImport.isEnabled = count > 0
    }

    private fun initViews() {
        ivBack.setOnClickListener(this)
        vgFolder.setOnClickListener(this)
        tvImport.setOnClickListener(this)
        // A limit of 1 gets the fixed-count wording, and any larger limit gets a range from 1 to
        // maxSelect.
        tvPickHint.text = if (maxSelect == 1) {
            getString(R.string.please_select_fix_num_images, maxSelect)
        } else {
            getString(R.string.please_select_several_images, 1, maxSelect)
        }
        updateImportCount(0)
        rvImages.layoutManager = GridLayoutManager(AppContextHolder.context, 3)
        rvImages.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true
        // An empty page tells the adapter there is nothing more to load. Otherwise the page is
        // appended and the loading spinner is cleared so the next scroll can trigger another page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadNextPage(this) { datas: List<ImagePickData> ->
                if (datas.isEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.addData(datas)
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        }
    }

    private fun showPreviewFragment(itemPos: Int) {
        val fragment =
            ImagePreviewFragment.newInstance(itemPos)
        // The tag lets closePreview remove this same fragment later.
        addFragmentWithTag(R.id.fl_frag_container, fragment, "ImagePreview")
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { show -> setLoadingAsync(show) }
        viewModel.getLoadedImages().observe(this) { images: List<ImagePickData>? ->
            adapter.setList(images)
        }
        // Folders go only to a dialog that has already been shown, since a new dialog takes its
        // list from getFolderList when it opens.
        viewModel.getFolders().observe(this) { folders: List<FolderData>? ->
            if (folderDialog != null) {
                folderDialog!!.folders = folders
            }
        }
        // A true value opens the preview from the first position, and false removes it.
        viewModel.getAllSelected().observe(this) { show ->
            if (show) {
                showPreviewFragment(0)
            } else {
                closePreview()
            }
        }
        viewModel.getSelectedLiveData().observe(this) { selectedLiveData: List<ImagePickData>? ->
            updateImportCount(ListUtils.sizeOf(selectedLiveData))
            // Every cell is redrawn because a change in selection can alter any cell's selected
            // state.
            adapter.notifyDataSetChanged()
        }
        // This runs after the observers are attached, and then the images from the default folder
        // are loaded.
        viewModel.init(featureData, maxSelect, images, needResult)
        viewModel.loadImages(this)
    }

    private fun closePreview() {
        removeFragmentByTag("ImagePreview")
        StatusBarHelper.setLightStatusBar(this, false)
    }

    /**
     * Choosing a folder reloads the grid and retitles the header. Dismissing the dialog turns the
     * arrow back from the 180 degrees it is set to here.
     */
    private fun showFolderDialog() {
        folderDialog = ImageFolderDialog.show(
            this,
            viewModel.getFolderList(),
            { folder ->
                viewModel.loadImages(this, folder)
                tvFolder.text = FolderData.getFolderNameFromPath(folder.folderPath)
            },
            {
                ivDownArrow.rotation = 0f
            },
        )
        ivDownArrow.rotation = 180f
    }

    override fun onBackPressed() {
        // A child in the container means the preview is open, so Back closes it instead of leaving
        // the page.
        if (flFragContainer.childCount > 0) {
            closePreview()
        } else {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Taps that come too quickly after the previous one are dropped.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            R.id.iv_back -> finishSafely()
            R.id.vg_folder -> showFolderDialog()
            R.id.tv_import -> viewModel.importImages(this)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        StatusBarHelper.setLightStatusBar(this, false)
        setContentView(R.layout.activity_image_pick)
        // The lazy view lookups resolve only after the content view is set, so this has to follow
        // setContentView.
        StatusBarHelper.applyStatusBarPadding(vgTitle)
        maxSelect = keyMax.toIntOr(1)
        initViews()
        observeViewModel()
    }
}
