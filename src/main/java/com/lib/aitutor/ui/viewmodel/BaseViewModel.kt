/*
 * Base ViewModel that exposes a loading flag as LiveData and dismisses dialogs on viewModelScope.
 * showLoading and hideLoading use postValue, so any thread may call them, and quick successive
 * calls may reach observers only as the last value.
 */
package com.lib.aitutor.ui.viewmodel

import com.lib.base.util.ktx.dismissDialog
import android.app.Dialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()

    fun getLoading(): LiveData<Boolean> = loading

    fun dismissDialog(dialog: Dialog) {
        viewModelScope.launch {
            dialog.dismissDialog()
        }
    }

    open fun showLoading() {
        loading.postValue(true)
    }

    open fun hideLoading() {
        loading.postValue(false)
    }

}
