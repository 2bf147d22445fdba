/*
 * Shows the loaded images full-screen in a horizontal pager and lets the user toggle the current
 * page's image in or out of the selection. Selected images appear in a horizontal strip above an
 * import button. All state lives in an ImagePickViewModel scoped to the host activity, so the
 * loaded list and the selection are shared with other screens in that activity. Page changes
 * refresh the top select indicator and mark the current item in the strip, while selection changes
 * arrive through LiveData and redraw the strip and the button. The starting page is read from the
 * "position" argument in onCreate and applied to the pager in initView.
 */
package com.smart.scan.ui.fragment

import appcontext.AppContextHolder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.ListUtils
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.lazyFragmentActivityViewModel
import com.lib.base.util.ktx.lazyRootViewById
import com.lib.filepicker.data.ImagePickData
import com.smart.scan.R
import com.smart.scan.ui.adapter.ImagePageAdapter
import com.smart.scan.ui.adapter.ImagePreviewSelectedAdapter
import com.smart.scan.ui.viewmodel.ImagePickViewModel

class ImagePreviewFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Stores the starting page index under the key "position", which onCreate reads back.
         */
        fun newInstance(curPosition: Int): ImagePreviewFragment {
            val arguments = Bundle()
            arguments.putInt("position", curPosition)
            return ImagePreviewFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * Starting page index. It stays 0 when no argument is given, and the pager then opens on its
     * first page without a setCurrentItem call.
     */
    var position: Int = 0

    private val titleContainer: ViewGroup? by lazyRootViewById(R.id.vg_preview_title)

    private val backButton: ImageView? by lazyRootViewById(R.id.iv_back)

    private val importButton: TextView? by lazyRootViewById(R.id.tv_import)

    private val topSelectIcon: ImageView? by lazyRootViewById(R.id.iv_top_select)

    private val topSelectText: TextView? by lazyRootViewById(R.id.tv_top_select)

    private val imagePager: ViewPager2? by lazyRootViewById(R.id.vp_images)

    private val selectedList: RecyclerView? by lazyRootViewById(R.id.rv_selected_images)

    private val viewModel: ImagePickViewModel by lazyFragmentActivityViewModel(ImagePickViewModel::class.java)

    /**
     * Removing an item from the strip only updates the view model; the strip itself is refreshed
     * by the selected LiveData observer.
     */
    private val selectedAdapter = ImagePreviewSelectedAdapter {
        viewModel.removeImage(it)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // Looks up the image for the new page in the loaded list. A null list or an out-of-range
        // index gives null, and the update is skipped.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val loadedImages = viewModel.getLoadedImages().value
            val item = ListUtils.getOrNull(loadedImages, position)

            item ?: return

            updateSelectState(item)
            selectedAdapter.selectedData = item
        }
    }


    private fun updateImportButton(selectedSize: Int) {
        // For example, 3 selected with a limit of 9 formats import_several with 3 and 9. The
        // button is disabled only when nothing is selected.
        importButton?.text = getString(R.string.import_several, selectedSize, viewModel.limit)
        importButton?.isEnabled = selectedSize > 0
    }

    private fun setTopSelected(selected: Boolean) {
        topSelectIcon?.isSelected = selected
    }

    private fun updateSelectState(item: ImagePickData) {
        setTopSelected(viewModel.containsImage(item))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_image_preview
    }

    override fun initView() {
        StatusBarHelper.setLightStatusBar(activity, true)
        StatusBarHelper.applyTopInset(titleContainer)

        backButton?.setOnClickListener(this)
        importButton?.setOnClickListener(this)
        topSelectIcon?.setOnClickListener(this)
        topSelectText?.setOnClickListener(this)

        importButton?.isSelected = true
        // Sets the label and enabled state from the current count before the observer's first
        // delivery.
        updateImportButton(viewModel.getSelectedCount())

        selectedList?.layoutManager =
            LinearLayoutManager(AppContextHolder.getAppContext(), LinearLayoutManager.HORIZONTAL, false)
        selectedList?.adapter = selectedAdapter

        imagePager?.let {
            it.adapter = ImagePageAdapter(viewModel.getLoadedImages().value)
            it.registerOnPageChangeCallback(pageChangeCallback)

            // Page 0 is already the pager's default, so only a later index needs a jump, done
            // without animation.
            if (position > 0) {
                it.setCurrentItem(position, false)
            }
        }

        // Observes with the fragment as lifecycle owner, and the strip is hidden while the
        // selection is empty.
        viewModel.getSelectedLiveData().observe(this) { images ->
            selectedList?.visibility =
                if (ListUtils.sizeOf(images) > 0) View.VISIBLE
                else View.GONE

            selectedAdapter.setList(images)
            updateImportButton(ListUtils.sizeOf(images))
        }
    }

    override fun onClick(v: View?) {
        // Drops any click that ClickGuard reports as coming too soon after the previous one.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> {
                // Back clears the whole selection through setAllSelected(false).
                viewModel.setAllSelected(false)
            }

            R.id.tv_import -> {
                viewModel.importImages(activity)
            }

            R.id.iv_top_select, R.id.tv_top_select -> {
                val loadedImages = viewModel.getLoadedImages().value
                // Acts on the page currently shown, not the launch position, and the state
                // returned by toggleImage drives the indicator.
                val position = imagePager?.currentItem ?: return
                val item = ListUtils.getOrNull(loadedImages, position) ?: return

                val selected = viewModel.toggleImage(item)

                setTopSelected(selected)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt("position", 0) ?: 0
    }


    override fun onDestroyView() {
        // Pairs with the registration in initView, so the callback stays attached only while this
        // view exists.
        imagePager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }
}
