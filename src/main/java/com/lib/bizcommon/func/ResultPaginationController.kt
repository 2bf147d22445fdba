/*
 * Loads a remote result list one page at a time. Both public loaders go through loadPage, which
 * requests a page for the subclass's feature, saves the server's pagination on success, and wraps
 * each item as ParsedResultData parsed into getContentClass(). loadNextPage reads the page number
 * saved by the last load, so it should follow loadFirstPage.
 */
package com.lib.bizcommon.func

import com.lib.bizcommon.api.apiFetchResultList
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.PaginationData

abstract class ResultPaginationController<T : ResultContentData> {
    var pagination = PaginationData()

    /**
     * 加载首页
     * @return 解析后的结果数据列表
     */
    suspend fun loadFirstPage(): List<ParsedResultData> {
        return loadPage(1)
    }

    /**
     * 加载下一页
     * @return 解析后的结果数据列表
     */
    suspend fun loadNextPage(): List<ParsedResultData> {
        return loadPage(pagination.page + 1)
    }

    /**
     * 加载指定页码数据，页码大于1且超过总页数时返回空列表
     * @param page 页码
     * @return 解析后的结果数据列表
     */
    private suspend fun loadPage(page: Int): List<ParsedResultData> {
        // Page 1 is requested without any check. With totalPage 3 and page 3 already loaded, the
        // next call asks for page 4 and returns empty without sending a request.
        if (page > 1 && page > pagination.totalPage) {
            return emptyList()
        }
        // 请求参数
        val reqData = FetchResultListReqData(
            featureType = getFeatureName(),
            featureId = getFeatureId(),
            groupId = getGroupId(),
            page = page
        )
        // 接口: 获取结果列表
        val respData = apiFetchResultList(reqData)
        val data = respData.data

        // On a failed response pagination keeps its old value, so calling loadNextPage again asks
        // for the same page number.
        if (respData.isOk && data != null) {
            pagination = data.pagination
        }

        // If data or its list is missing, the result is an empty list rather than null.
        return data?.list?.map {
            ParsedResultData(it).apply {
                this.parseContent(getContentClass())
            }
        } ?: emptyList()
    }

    abstract fun getFeatureName(): String

    open fun getFeatureId(): Long? {
        return null
    }

    open fun getGroupId(): Long? {
        return null
    }

    abstract fun getContentClass(): Class<out ResultContentData>

}
