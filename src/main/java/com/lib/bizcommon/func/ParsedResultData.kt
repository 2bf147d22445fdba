/*
 * Builds a new result from an existing ResultData by assigning its id, featureType, useAt and
 * content. It then lets callers turn the raw content into a typed ResultContentData through the
 * imported fromJson helper.
 */
package com.lib.bizcommon.func

import androidx.annotation.Keep

import com.lib.bizcommon.bean.ResultData

import app.util4.GsonUtils.fromJson as fromGson

/**
 * 解析后的结果数据
 */
@Keep
class ParsedResultData(data: ResultData) : ResultData() {
    /**
     * Stays null until parseContent runs, and is overwritten on every later call.
     */
    var contentData: ResultContentData? = null

    init {
        id = data.id
        featureType = data.featureType
        useAt = data.useAt
        content = data.content
    }

    /**
     * 解析[content]
     * @param clz 内容数据的目标类型
     */
    fun parseContent(clz: Class<out ResultContentData>): ResultContentData? {
        contentData = fromGson(content, clz)
        return contentData
    }
}
