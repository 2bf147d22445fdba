/*
 * Fetches tool info through fetchToolsInfo and publishes each successful result to observers
 * through LiveData. It also hands the same entity to ToolInfoManager for feature grouping.
 */
package com.smart.scan.homepage.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lib.remote.RequestCallback
import com.smart.scan.api.fetchToolsInfo
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import toolinfo.ToolInfoManager

class ToolViewModel : ViewModel() {
    /**
     * This is written with postValue, so it may be set from any thread. A null entity from a
     * successful response is posted as it is.
     */
    private val infoLiveData = MutableLiveData<ToolInfoEntity>()

    fun getInfo(): LiveData<ToolInfoEntity> {
        return infoLiveData
    }

    fun loadInfo() {
        fetchToolsInfo(object : RequestCallback<ToolInfoEntity?> {
            override fun onSuccess(entity: ToolInfoEntity?) {
                infoLiveData.postValue(entity)
                ToolInfoManager.applyToolFeatureGroups(entity)
            }

            override fun onCompleted() {
                super.onCompleted()
            }

            override fun onFail(code: Int, msg: String?) {
            }
        })
    }
}
