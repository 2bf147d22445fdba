/*
 * Polls a remote task service until scan tasks finish, then downloads their results and writes the
 * outcome back onto the matching ScanResultBean. awaitSingleTask polls one task on the IO
 * dispatcher and calls itself again until it gets a terminal reply or runs out of attempts.
 * queryTasks filters beans at progress 4 and registers their ids in the shared queryingTaskIds
 * set. It then requests all of them in one batch, passes each reply to applyItemToBean and
 * schedules its next round after the interval. saveResult downloads or unzips the finished result,
 * sets progress to 3 or 5, persists through FilePathJoiner.update and releases the id.
 */
package com.smart.scan.func

import app.scan.result.FilePathJoiner
import app.service.ServiceLocator
import app.util4.UrlUtils
import com.lib.base.util.FileUtils
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.api.bean.TaskItem
import com.smart.scan.api.apiQuerySingleTask as requestTask
import com.smart.scan.api.apiQueryTasks as requestTasks
import com.smart.scan.dao.ScanResultBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TaskLooper {
    /**
     * Equal to Int.MAX_VALUE; the stop check is queryCount > maxQueryCount, so this count is never
     * exceeded and polling ends only on a terminal result.
     */
    const val MAX_QUERY_COUNT_UNLIMITED = 2147483647
    const val MAX_QUERY_COUNT = 20

    // 查询的频率
    const val QUERY_INTERVAL = 5000L
    /**
     * Shared across calls so that a second queryTasks over the same beans skips, on its first
     * round, ids that another call is already polling.
     */
    private val queryingTaskIds = mutableSetOf<String>()

    private fun addTaskId(taskId: String) {
        queryingTaskIds.add(taskId)
    }

    private fun removeTaskId(taskId: String?) {
        queryingTaskIds.remove(taskId)
    }

    /**
     * Null or blank ids count as absent, so beans without an id pass the first-round filter; they
     * are dropped later when the ids are collected.
     */
    private fun containsTaskId(taskId: String?): Boolean {
        if (taskId.isNullOrBlank()) {
            return false
        }
        return queryingTaskIds.contains(taskId)
    }

    /**
     * A null or empty list gives false instead of the true that containsAll returns for an empty
     * argument.
     */
    private fun containsAllTaskIds(taskIds: List<String>?): Boolean {
        if (taskIds == null || taskIds.isEmpty()) {
            return false
        }
        return queryingTaskIds.containsAll(taskIds)
    }

    private fun addAllTaskIds(taskIds: List<String>) {
        queryingTaskIds.addAll(taskIds)
    }

    /**
     * A missing id gets null immediately on the caller's thread; otherwise the callback runs on an
     * IO coroutine thread.
     */
    fun querySingleTask(
        taskId: String?, maxQueryCount: Int = 1, interval: Long = QUERY_INTERVAL, queryCount: Int = 0,
        callback: (taskItem: TaskItem?) -> Unit
    ) {
        if (taskId == null || taskId.isEmpty()) {
            callback(null)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val result = awaitSingleTask(taskId, maxQueryCount, interval, queryCount)
            callback(result)
        }
    }

    suspend fun awaitSingleTask(
        taskId: String?, maxQueryCount: Int = 1, interval: Long = QUERY_INTERVAL,
        queryCount: Int = 0
    ): TaskItem? {
        if (taskId == null || taskId.isEmpty()) {
            return null
        }
        // Counting starts at 0 and the check is strict, so with the default maxQueryCount of 1
        // requests go out at counts 0 and 1, and count 2 returns TaskItem(taskId, 1).
        if (queryCount > maxQueryCount) {
            return TaskItem(taskId, 1)
        }
        return withContext(Dispatchers.IO) {
            val response = requestTask(taskId)
            val taskItem = response.data
            // A reply without data is handled like a task still in progress: wait, then retry with
            // the count raised by one.
            if (taskItem == null) {
                delay(interval)
                return@withContext awaitSingleTask(taskId, maxQueryCount, interval, queryCount + 1)
            }
            if (taskItem.ok()) {
                return@withContext taskItem
            }
            // A failed task returns null, the same result as an empty id, so callers cannot tell
            // the two apart.
            if (taskItem.failed()) {
                return@withContext null
            }
            // The task is still in progress
            delay(interval)
            return@withContext awaitSingleTask(taskId, maxQueryCount, interval, queryCount + 1)
        }
    }

    // 把处于正在处理的结果取出来，分批查询
    // 定时器查询
    fun queryTasks(
        _list: List<ScanResultBean>?, maxQueryCount: Int = 1, interval: Long = QUERY_INTERVAL,
        queryCount: Int = 0
    ) {
        if (!ServiceLocator.getAccountService().isLogin()) {
            return
        }
        if (_list == null || _list.isEmpty()) {
            return
        }
        // Releases the ids of beans still at progress 4, so a later call can poll them again.
        if (queryCount > maxQueryCount) {
            // 查询次数超过最大值
            _list.forEach { if (it.progress == 4) removeTaskId(it.taskId) }
            return
        }
        // At queryCount 0, ids already registered elsewhere are skipped. Later rounds re-query
        // their own beans while progress is still 4; beans set to 3 or 5 drop out.
        val listA =
            _list.filter { it.progress == 4 && (queryCount > 0 || !containsTaskId(it.taskId)) }
        val filterList = mutableListOf<String>()
        listA.forEach { it.taskId?.let { tId -> filterList.add(tId) } }
        if (filterList.isEmpty()) {
            return
        }
        // Ids are registered before the request so a concurrent call sees them. They are removed
        // on a terminal result, meaning failure or download completion, or when the count runs out.
        addAllTaskIds(filterList)
        CoroutineScope(Dispatchers.IO).launch {
            // All pending ids go in one request; a null or empty task list just waits and retries.
            val response = requestTasks(filterList)
            val tasks = response.data?.tasks
            if (tasks != null && tasks.isNotEmpty()) {
                tasks.forEach { taskItem ->
                    if (taskItem.taskId.isNullOrEmpty()) {
                        return@forEach
                    }
                    // Shadows the outer id list; only the first bean whose taskId matches is
                    // updated.
                    val filterList = mutableListOf<ScanResultBean>()
                    _list.forEach { scanResultBean ->
                        if (scanResultBean.taskId == taskItem.taskId) {
                            filterList.add(scanResultBean)
                        }
                    }
                    val bean = filterList.getOrNull(0)
                    if (bean != null) {
                        applyItemToBean(taskItem, bean)
                    }
                }
            }

            // The next round runs inside this coroutine and launches a fresh one, so rounds do not
            // stack up.
            kotlinx.coroutines.delay(interval)
            queryTasks(_list, maxQueryCount, interval, queryCount + 1)
        }
    }

    private fun applyItemToBean(item: TaskItem, bean: ScanResultBean) {
        // Any other status leaves the bean unchanged and its id registered, so it is queried again
        // next round.
        when (item.status) {
            2 -> {
                // 任务完成
                val result = item.result
                // A finished task without an http result leaves the bean at progress 4, so it is
                // retried until the count runs out.
                if (!result.isNullOrEmpty() && UrlUtils.isHttpUrl(result)) {
                    saveResult(bean, result)
                }
            }

            3 -> {
                // 任务失败
                removeTaskId(item.taskId)
                bean.progress = 5
                bean.resFilePath = null
                FilePathJoiner.update(bean)
            }

            else -> {
                return
            }
        }
    }

    // 下载结果
    private fun saveResult(bean: ScanResultBean, result: String) {
        // The comparison includes the leading dot, and the same extension string is passed on to
        // downloadFile.
        val ext = FileUtils.getFileExtension(result)
        // 结果是一个zip
        if (ext == ".zip") {
            ScanStorage.saveAndUnzip(
                result,
                bean.type,
                ".zip",
                object : ScanStorage.IStorageCallback<List<String>> {
                    override fun onSuccess(paths: List<String>) {
                        removeTaskId(bean.taskId)
                        // An archive that extracts to no files is recorded as a failure.
                        if (paths.isEmpty()) {
                            bean.progress = 5
                            bean.resFilePath = null
                            FilePathJoiner.update(bean)
                            return
                        }
                        bean.progress = 3
                        // All extracted paths are joined into one string on the bean.
                        bean.resFilePath = FilePathJoiner.join(paths)
                        FilePathJoiner.update(bean)
                    }

                    override fun onFailed() {
                        removeTaskId(bean.taskId)
                        bean.progress = 5
                        bean.resFilePath = null
                        FilePathJoiner.update(bean)
                    }
                })
        } else {
            ScanStorage.downloadFile(
                result,
                bean.type,
                ext,
                object : ScanStorage.IStorageCallback<String> {
                    // A single downloaded file stores its path directly, without joining.
                    override fun onSuccess(data: String) {
                        removeTaskId(bean.taskId)
                        bean.progress = 3
                        bean.resFilePath = data
                        FilePathJoiner.update(bean)
                    }

                    override fun onFailed() {
                        removeTaskId(bean.taskId)
                        bean.progress = 5
                        bean.resFilePath = null
                        FilePathJoiner.update(bean)
                    }
                })
        }
    }
}
