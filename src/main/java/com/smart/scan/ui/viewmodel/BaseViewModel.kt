/*
 * Holds a loading flag for observers, shows exit and progress dialogs, and polls one task's status
 * until it ends. Each dialog helper launches on viewModelScope, so the dialog is built on the main
 * thread even when the caller is not on it. querySingleTask is a suspend call that polls on
 * Dispatchers.IO and calls itself again after a pause while the task is still pending. Subclasses
 * can override the empty onActivityReady hook.
 */
package com.smart.scan.ui.viewmodel

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device2.StatisticsReporter2
import com.lib.base.util.ktx.dismissSafely
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.isActivityAlive
import com.lib.bizcommon.ui.dialog.TwoButtonDialog
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.api.bean.TaskItem
import com.smart.scan.api.apiQuerySingleTask as queryTask
import com.smart.scan.widget.OneButtonDialog
import kotlinx.coroutines.Dispatchers
import appcontext.AppContextHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    companion object {
        private val TAG = javaClass.simpleName

        /**
         * Pause before each retry of the task query.
         */
        private const val DELAY_MILLIS = 3000L
        /**
         * Counts 0 through 20 each make one query, so there are up to 21 queries and 21 pauses of
         * 3 s, about 63 s, before null is returned.
         */
        private const val MAX_RETRY_COUNT = 20
    }

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingData

    fun showLoading() {
        // postValue can be called from any thread; if several values are posted before the main
        // thread runs, observers see only the last one.
        loadingData.postValue(true)
    }

    fun hideLoading() {
        loadingData.postValue(false)
    }

    /**
     * Does nothing here; subclasses override it to act on the activity.
     */
    open fun onActivityReady(activity: Activity) {
    }

    fun dismissDialog(dialog: Dialog) {
        viewModelScope.launch {
            dialog.dismissSafely()
        }
    }

    /**
     * 功能退出的提示
     */
    fun showFeatureExitDialog(activity: Activity, tag: String = "") {
        viewModelScope.launch {
            TwoButtonDialog.create(activity)
                .setTitleRes(R.string.hint)
                .setContentText(AppContextHolder.getContext().getString(R.string.are_you_sure_to_exit, tag))
                .setContentCentered(true)
                .setNegativeTextRes(R.string.sure)
                .setNegativeListener { dialog ->
                    if (activity !is MainActivity) {
                        // The confirm button finishes the page unless it is MainActivity; the
                        // cancel listener below does nothing.
                        activity.finishSafely()
                    }
                }
                .setPositiveTextRes(R.string.cancel)
                .setPositiveListener { dialog ->

                }
                .show()
        }
    }

    /**
     * 功能退出的提示
     */
    fun showFeatureKeepDialog(activity: Activity, saveFeature: () -> Unit) {
        viewModelScope.launch {
            TwoButtonDialog.create(activity)
                .setTitleRes(R.string.hint)
                .setContentRes(R.string.tip_confirm_exit_when_task_not_save)
                .setContentCentered(true)
                .setNegativeTextRes(R.string.exit_now)
                .setNegativeListener { dialog ->
                    if (activity !is MainActivity) {
                        // "Exit now" finishes the page without saving, except on MainActivity; the
                        // other button runs saveFeature instead.
                        activity.finishSafely()
                    }
                }
                .setPositiveTextRes(R.string.save_file)
                .setPositiveListener { dialog ->
                    saveFeature()
                }
                .show()
        }
    }

    suspend fun querySingleTask(taskId: String?, count: Int = 0): TaskItem? {
        // A null or empty id returns null at once, with no query.
        if (taskId.isNullOrEmpty()) {
            // 缺少参数，直接返回
            return null
        }

        if (count > MAX_RETRY_COUNT) {
            return null
        }

        // The query and the waits run on Dispatchers.IO, not on the caller's.
        return withContext(Dispatchers.IO) {
            val result = queryTask(taskId)
            // A missing data field is treated as a transient failure and retried, the same as a
            // task that is still running.
            val taskItem = result.data
            if (taskItem == null) {
                // 查询失败，继续
                delay(DELAY_MILLIS)
                return@withContext querySingleTask(taskId, count + 1)
            } else if (taskItem.ok()) {
                // 任务完成，返回数据
                return@withContext taskItem
            } else {
                // Only a failed task stops polling early; any other state that is not ok waits and
                // queries again.
                if (taskItem.failed()) {
                    // 任务失败，直接返回
                    return@withContext null
                }

                // 继续查询
                delay(DELAY_MILLIS)
                return@withContext querySingleTask(taskId, count + 1)
            }
        }
    }

    fun showInTaskDialog(activity: Activity) {
        viewModelScope.launch {
            // The dialog is skipped when the activity is no longer alive, since it could not be
            // attached to a finished window.
            if (!activity.isActivityAlive()) {
                return@launch
            }

            OneButtonDialog.create(activity)
                .setContentResId(R.string.tip_task_in_doing)
                .setCentered(true)
                .setButtonTextRes(R.string.look_later)
                .setButtonListener {
                    // The document tab is opened before this page finishes.
                    StatisticsReporter2.openArMain("document")
                    activity.finishSafely()
                }
                .show()
        }
    }
}
