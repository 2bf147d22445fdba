/*
 * Shows a list of device files whose extensions match the format passed in the launching intent,
 * and returns the chosen file to the caller as an activity result. onCreate reads the format data
 * and builds the views; the refresh layout then auto-refreshes, and its listener runs loadFiles,
 * which asks for storage permission, queries files on an IO coroutine and posts the result back on
 * the main thread. The search box filters the cached pickedFiles list by name, so it only has rows
 * to show after a load has filled that field. Tapping the header starts a file pick with
 * REQUEST_PICK instead, and onActivityResult checks that file against the format before returning
 * it.
 */
package com.smart.scan.files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import appcontext.AppContextHolder
import permission.PermissionCallback
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.ui.widget.TwoBallHeader
import com.lib.filepicker.data.FilePickData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.smart.scan.R
import com.smart.scan.databinding.ActivityFileListBinding
import com.smart.scan.permission.PermissionUtil
import app.file.pick.FilePickUtils
import bridge.BridgeResponses
import filequery.FileQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.toast.ToastUtils2
import app.util.displayName
import kotlin.jvm.JvmStatic

class FileListActivity: ImmersiveActivity() {
    companion object {
        const val EXTRA_FORMAT_DATA = "key_format_data"
        const val EXTRA_FILE_INFO = "key_file_info"
        const val REQUEST_PICK = 3
        private const val TAG = "FileListActivity"

        @JvmStatic
        fun start(activity: Activity?, data: FileFormatData?, requestCode: Int = 0) {
            activity?.run {
                val intent = Intent(this, FileListActivity::class.java)
                data?.let { intent.putExtra(EXTRA_FORMAT_DATA, data) }
                startActivityForResult(intent, requestCode)
            }
        }
    }
    private lateinit var mDataBinding: ActivityFileListBinding
    /**
     * Unfiltered result of the last successful query and the source for search filtering. It is
     * reset to null on each granted load and stays null when a query finds nothing.
     */
    private var pickedFiles: List<FilePickData>? = null
    private var formatData: FileFormatData? = null
    private var adapter: FileInfoAdapter? = null

    private fun onPickClick(view: View) {
        // Nothing starts here when checkAllFilesAccess returns false; on Android R and later, the
        // REQUEST_STORAGE_SETTINGS branch of onActivityResult retries the pick.
        if (FilePickUtils.checkAllFilesAccess(this)){
            FilePickUtils.pickFileWithPermission(this, REQUEST_PICK)
        }
    }
    private fun onBackClick(v: View){
        // The result is set before going back so the caller receives a cancellation rather than no
        // result.
        setResult(RESULT_CANCELED)
        onBackPressed()
    }
    private fun onClearClick(v: View){
        // Clearing the text fires afterTextChanged with an empty string, which restores the full
        // cached list.
        mDataBinding.searchEdit.setText("")
    }

    private fun onRefresh(layout: RefreshLayout){
        loadFiles()
    }

    /**
     * Null and empty lists both show the empty view, but the adapter is still given the list so
     * old rows are replaced.
     */
    private fun showFileList(list: List<FilePickData>?) {
        if (list.isNullOrEmpty()){
            mDataBinding.emptyBinding.root.visibility = View.VISIBLE
            mDataBinding.fileRecycler.visibility = View.GONE
        }else{
            mDataBinding.emptyBinding.root.visibility = View.GONE
            mDataBinding.fileRecycler.visibility = View.VISIBLE
        }
        adapter?.setItems(list)
    }
    private fun initViews() {
        var hintText= formatData?.srcFormatName?:""
        // A srcFormatName of "PDF" gives "选择PDF文件"; a missing name gives "选择文件".
        hintText = String.format("选择%s文件", hintText)
        mDataBinding.titleBar.setTitle(hintText)
        mDataBinding.titleBar.setOnBackClickListener { view -> this.onBackClick(view) }

        mDataBinding.fileRecycler.layoutManager = LinearLayoutManager(this)
        // Tapping a row returns it under EXTRA_FILE_INFO with RESULT_OK and closes the screen.
        adapter = FileInfoAdapter(this, object : FileInfoAdapter.OnClickListener {
            override fun onClicked(data: FilePickData) {
                val intent = Intent()
                intent.putExtra(EXTRA_FILE_INFO, data)
                setResult(RESULT_OK, intent)
                finish()
            }

        })
        mDataBinding.fileRecycler.adapter = adapter

        mDataBinding.actionImage.setOnClickListener(View.OnClickListener { view -> this.onClearClick(view) })
        mDataBinding.headerLayout.setOnClickListener(View.OnClickListener { view -> this.onPickClick(view) })

        // initRefresh runs after the adapter is attached because its autoRefresh starts a load
        // whose rows go to that adapter.
        initRefresh()
        initSearch()
    }

    private fun initRefresh() {
        mDataBinding.refreshLayout.run {
            setEnableRefresh(true)
            setEnableAutoLoadMore(false)
            setRefreshHeader(TwoBallHeader(baseContext))
            setOnRefreshListener { layout: RefreshLayout ->
                this@FileListActivity.onRefresh(layout)
            }
            // Starts the first load without the user pulling down.
            autoRefresh()
        }
    }

    fun loadFiles(){
        PermissionUtil.requestStoragePermission(this, object :PermissionCallback{
            override fun onDenied(
                deniedPermission: List<String>?,
                foreverDenied: List<String>?
            ) {
                ToastUtils2.showShortToast("使用该功能需要存储权限！")
                // Stops the refresh spinner, since no query will finish it.
                mDataBinding.refreshLayout.finishRefresh()
            }

            override fun onGranted(allGranted: List<String>?) {
                // The cache is cleared first, so searching during a load shows the empty view.
                pickedFiles = null
                val fileExts = formatData?.srcExts
                // Without extensions nothing can match; the refresh stops and the visible list is
                // left unchanged.
                if (fileExts.isNullOrEmpty()) {
                    mDataBinding.refreshLayout.finishRefresh()
                    return
                }
                // The query runs off the main thread; every view update is posted back to
                // Dispatchers.Main.
                CoroutineScope(Dispatchers.IO).launch {
                    val context: Context = AppContextHolder.appContext()
                    val list = FileQuery.pickFiles(context, fileExts)
                    // An empty result also calls showFileList, so the old rows are replaced by the
                    // empty view.
                    if (!list.isNullOrEmpty()) {
                        // Only a non-empty result is cached, so search keeps working on the last
                        // found files.
                        pickedFiles = list
                        CoroutineScope(Dispatchers.Main).launch {
                            showFileList(list)
                            mDataBinding.refreshLayout.finishRefresh()
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            showFileList(list)
                            mDataBinding.refreshLayout.finishRefresh()
                        }
                    }
                }
            }

        })
    }

    private fun initSearch() {
        mDataBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                val fileName = s?.toString()
                // With text, the cached list is filtered by name; if nothing is cached,
                // filterFiles is null and the empty view shows.
                if (!fileName.isNullOrEmpty()) {
                    val filterFiles = pickedFiles?.let { FilePickUtils.filterFilesByName(it, fileName) }
                    showFileList(filterFiles)
                } else {
                    showFileList(pickedFiles)
                }
            }
        })
    }

    private fun readFormatData() {
        // Stays null when the intent carries no format extra.
        formatData = intent.getParcelableExtra(EXTRA_FORMAT_DATA)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the storage settings screen on Android 11 or later: the pick is retried
        // only once all-files access is granted.
        if (requestCode == BridgeResponses.REQUEST_STORAGE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                FilePickUtils.pickFileWithPermission(this, REQUEST_PICK)
            } else {
                ToastUtils2.showShortToast("请授权后重试")
            }
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            Log.d(TAG, "onActivityResult: ${data?.data}")
            //持久保存对所选文件的读取权限
            val uri: Uri? = data?.data
            if (uri != null) {
                // Keeps read access to the picked URI after this activity finishes, so the caller
                // can still open it.
                AppContextHolder.appContext().contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            val fileInfo = FilePickData()
            fileInfo.uri = data?.data
            fileInfo.displayName = uri?.displayName(this)
            // A file that fails the format check is not returned; a toast asks for another pick
            // and the screen stays open.
            if (FilePickUtils.matchesFormat(fileInfo, formatData)) {
                val intent = Intent()
                intent.putExtra(EXTRA_FILE_INFO, fileInfo)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                ToastUtils2.showShortToast("请选择正确的文件格式")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_file_list)
        // readFormatData must run before initViews, since the title and the automatic load both
        // read formatData.
        readFormatData()
        initViews()
    }
}
