/*
 * Pages through remote scan results changed between a fixed start time and the moment of each
 * request, and turns every entry into a RemoteScanResultBean. The controller keeps the pagination
 * state from the last successful response. Call loadFirstPage first, because loadNextPage asks for
 * the page after the one last reported. Once the next page number passes the reported total, no
 * request is sent and an empty list comes back.
 */
package com.smart.scan.dao

import com.lib.bizcommon.api.fetchChangeResultList
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.PaginationData
import app.util4.GsonUtils
import timeutil.toRequestTime

/**
 * startTime is the lower bound of the time window for every page, while the upper bound is taken
 * again on each call.
 */
class ScanResultBeanListPaginationController(private val startTime: Long) {

    /**
     * This is replaced only by successful responses that carry data, so after a failed call the
     * next-page number stays the same and the same page is requested again.
     */
    private var pagination = PaginationData()


    suspend fun loadNextPage(): List<RemoteScanResultBean> {
        return loadPage(pagination.page + 1)
    }

    suspend fun loadFirstPage(): List<RemoteScanResultBean> {
        return loadPage(1)
    }

    private suspend fun loadPage(page: Int): List<RemoteScanResultBean> {
        // Page 1 is always requested. For example, with totalPage 3 and page 3 loaded,
        // loadNextPage asks for page 4, which returns empty here without a network call.
        if (page > 1 && page > pagination.totalPage) {
            return emptyList()
        }
        val now = System.currentTimeMillis()
        val params = FetchResultListReqData(
            featureType = "", startAt = startTime.toRequestTime(),
            endAt = now.toRequestTime(), page = page
        )
        val response = params.fetchChangeResultList()
        val data = response.data
        if (response.isOk && data != null) {
            pagination = data.pagination
        }
        // Each list item carries its record as JSON in content, and the item's id replaces
        // remoteId after parsing. Every field is then copied into a new bean. A response without a
        // data body yields an empty list.
        return data?.list?.map {
            val bean = RemoteScanResultBean()
            val remoteBean = GsonUtils.fromJson(it.content, RemoteScanResultBean::class.java)
                .apply { remoteId = it.id }
            with(bean) {
                id = remoteBean.id
                sid = remoteBean.sid
                time = remoteBean.time
                updatedTime = remoteBean.updatedTime
                title = remoteBean.title
                type = remoteBean.type
                groupType = remoteBean.groupType
                filePath = remoteBean.filePath
                model = remoteBean.model
                unit = remoteBean.unit
                progress = remoteBean.progress
                resFilePath = remoteBean.resFilePath
                dataFilePath = remoteBean.dataFilePath
                statisticsType = remoteBean.statisticsType
                funcName = remoteBean.funcName
                groupName = remoteBean.groupName
                taskId = remoteBean.taskId
                passId = remoteBean.passId
                remoteId = remoteBean.remoteId
                feedback = remoteBean.feedback
                remoteFile = remoteBean.remoteFile
                remoteResFile = remoteBean.remoteResFile
                remoteDataFile = remoteBean.remoteDataFile
                remoteDataFileJson = remoteBean.remoteDataFileJson
                remoteFileJson = remoteBean.remoteFileJson
                remoteResFileJson = remoteBean.remoteResFileJson
            }
            bean
        } ?: emptyList()
    }


}
