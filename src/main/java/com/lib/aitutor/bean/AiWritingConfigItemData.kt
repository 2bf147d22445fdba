/*
 * Holds one AI writing option: the text shown to the user, the text sent to the server, and a
 * category, each defaulting to empty.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * ai作文配置项数据
 * @param show 展示的文本
 * @param use  请求服务器的文本
 * @param cate 类型
 */
@NotProguard
data class AiWritingConfigItemData(
    var show: String = "",
    var use: String = "",
    var cate: String = "",
) {
    // 按具体类比较，而非 instanceof
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // This cast cannot throw, because the class check above has already matched the type.
        other as AiWritingConfigItemData

        if (show != other.show) return false
        if (use != other.use) return false
        if (cate != other.cate) return false

        return true
    }
}
