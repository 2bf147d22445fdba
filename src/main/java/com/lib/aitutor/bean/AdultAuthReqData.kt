package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * 成人认证请求数据
 * @param idNo 身份证号
 * @param idName 姓名
 */
@NotProguard
data class AdultAuthReqData(
    var idNo: String,
    var idName: String,
)
