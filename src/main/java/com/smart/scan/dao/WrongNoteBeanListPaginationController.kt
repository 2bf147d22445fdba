/*
 * Pages through the remote WRONG_QUESTION_TIDY result list and turns each item's JSON content into
 * a WrongNoteBean. loadFirstPage and loadNextPage both go through loadPage, which keeps the
 * server's last pagination in the single mutable field, so the next page number and the stopping
 * point come from the previous successful reply. Callers start with loadFirstPage and then call
 * loadNextPage; each request covers everything from startTime up to the moment of the call.
 */
package com.smart.scan.dao

import com.lib.bizcommon.api.fetchChangeResultList
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.PaginationData
import app.util4.GsonUtils
import timeutil.toRequestTime

/**
 * Same paging rules as the scan result controller, restricted to the WRONG_QUESTION_TIDY function
 * group.
 */
class WrongNoteBeanListPaginationController() {
    /**
     * Replaced only by a successful reply; loadNextPage reads page from it and loadPage reads
     * totalPage.
     */
    private var pagination = PaginationData()
    suspend fun loadNextPage(): List<WrongNoteBean> {
        return loadPage(pagination.page + 1)
    }

    /**
     * Always 0, so every request asks for the full history up to now.
     */
    val startTime: Long
        get() {
            return 0
        }

    suspend fun loadFirstPage(): List<WrongNoteBean> {
        return loadPage(1)
    }

    private suspend fun loadPage(page: Int): List<WrongNoteBean> {
        // Page 1 is always fetched; later pages return empty once past totalPage without a
        // request.
        if (page > 1 && page > pagination.totalPage) {
            return emptyList()
        }
        // The end of the window is read fresh on every call, so later pages are requested with a
        // later endAt than page 1.
        val now = System.currentTimeMillis()
        val params = FetchResultListReqData(
            featureType = "WRONG_QUESTION_TIDY",
            startAt = startTime.toRequestTime(),
            endAt = now.toRequestTime(),
            page = page
        )
        val response = params.fetchChangeResultList()
        val data = response.data
        // On failure the pagination is left unchanged, so the next call repeats the same page.
        if (response.isOk && data != null) {
            pagination = data.pagination
        }
        return data?.list?.map {
            // Each item yields a fresh bean that receives the parsed fields one by one.
            val bean = WrongNoteBean()
            // The parsed bean is only a source of values; its remoteId is taken from the list
            // item's id rather than from the JSON body.
            val remoteBean = GsonUtils.fromJson(it.content, WrongNoteBean::class.java)
                .apply { remoteId = it.id }
            with(bean) {
                id = remoteBean.id
                createdTime = remoteBean.createdTime
                updatedTime = remoteBean.updatedTime
                subject = remoteBean.subject
                level = remoteBean.level
                analysis = remoteBean.analysis
                remark = remoteBean.remark
                passId = remoteBean.passId
                remoteId = remoteBean.remoteId
                // resultId is only overwritten when present in the JSON, keeping the new bean's
                // default otherwise.
                remoteBean.resultId?.let {
                    resultId = it
                }
            }
            bean
        } ?: emptyList()
    }
}
