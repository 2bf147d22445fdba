/*
 * Shows a bottom-anchored folder picker that lists FolderData items and reports the one tapped.
 * The companion show stores the folders and listener, then showDialog wires the RecyclerView and
 * adapter before displaying. Folders may be assigned before the adapter exists, so both the setter
 * and initView push the current list into it, and assignment and display can happen in either
 * order. Picking a folder calls the listener and then dismisses, which in turn fires the optional
 * dismiss callback.
 */
package com.smart.scan.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.ScreenUtils
import com.lib.base.util.ktx.lazyDialogView
import com.lib.filepicker.data.FolderData
import com.smart.scan.R
import com.smart.scan.ui.adapter.ImageFolderAdapter
import app.dialog2.BaseDialog

class ImageFolderDialog : BaseDialog {

    companion object {

        fun show(
            activity: Activity,
            data: List<FolderData>?,
            listener: (FolderData) -> Unit,
            dismissListener: (() -> Unit)?
        ): ImageFolderDialog {
            val dialog = ImageFolderDialog(activity).apply {
                folders = data
                folderSelectListener = listener
                // The dismiss listener is always installed but only forwards when a callback was
                // supplied, so a null dismissListener makes dismissal silent.
                setOnDismissListener {
                    dismissListener?.invoke()
                }
            }
            dialog.showDialog(activity)
            return dialog
        }
    }

    private val rvFolders: RecyclerView by lazyDialogView(R.id.rv_folders)
    private val pbLoading: View by lazyDialogView(R.id.pb_loading)

    /**
     * Setting null or an empty list leaves the spinner in whatever state it had; once hidden,
     * nothing here shows it again.
     */
    var folders: List<FolderData>? = null
        set(value) {
            field = value
            // The loading indicator is hidden only once some folders have arrived
            if(!value.isNullOrEmpty()) {
                pbLoading.visibility = View.GONE
            }
            adapter?.setList(value)
        }
    private var adapter: ImageFolderAdapter? = null
    var folderSelectListener: ((FolderData) -> Unit)? = null

    constructor(context: Activity) : this(context, R.style.Dialog_Common)

    constructor(context: Activity, themeResId: Int) : super(context, themeResId) {
        setupWindow()
    }

    constructor(
        context: Activity,
        cancelable: Boolean
    ) : this(context, cancelable, null)

    constructor(context: Activity, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        setupWindow()
    }

     fun initView(activity: Activity) {
        rvFolders.layoutManager = LinearLayoutManager(activity)
        // The adapter's second callback argument is ignored; the listener runs before dismiss is
        // called.
        adapter = ImageFolderAdapter { folder, _ ->
            folderSelectListener?.invoke(folder)
            dismiss()
        }
        rvFolders.adapter = adapter
        adapter?.setList(folders)
    }

    fun showDialog(activity: Activity) {
        initView(activity)
        super.show()
    }

     private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_anim_bottom)
            setBackgroundDrawableResource(R.drawable.white)
        }
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_image_folder, null, false)
        // The dialog takes the full screen width and three fifths of the screen height using
        // integer math, e.g. a 2400 px tall screen gives 2400*3/5 = 1440 px.
        setContentView(contentView, ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() * 3 / 5))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
