/*
 * Generic response wrapper whose isOk holds only when code is 200, which is also the default code.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class RespWrapper<T>(var code: Int = 200, var msg: String? = null, var data: T? = null) {
    val isOk: Boolean
        get() = code == 200
}
