/*
 * Looks up a scan result by string id on an IO coroutine, posts its file path, then calls
 * onResultLoaded for subclass-specific loading.
 */
package com.smart.scan.ui.viewmodel

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.scan.result.FilePathJoiner
import app.util.toLongOr
import com.smart.scan.dao.ScanResultBean

 open class ResultViewModel : BaseViewModel() {
    var result: ScanResultBean? = null
        private set
    private val resultFilePathData: MutableLiveData<String?> = MutableLiveData()

    fun getResultFilePath(): LiveData<String?> {
        return resultFilePathData
    }

    fun loadResult(resultId: String?) {
        // A null or empty id is ignored, leaving any earlier result and path untouched.
        if (resultId.isNullOrEmpty()) {
            return
        }
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            result = FilePathJoiner.findResult(resultId.toLongOr(-1))
            this@ResultViewModel.resultFilePathData.postValue(result?.filePath)
            onResultLoaded()
        }
    }

    /**
     * Called on the IO coroutine after result is assigned, so overrides can read it directly but
     * must post to LiveData.
     */
    open fun onResultLoaded() {
    }
}
