/*
 * Wraps a response's code, message and payload. isOk is true only when code equals 200, which is
 * also the default code.
 */
package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

@NotProguard
data class RespWrapper<T>(
    var code: Int = 200,
    var msg: String? = null,
    var data: T? = null
) {

    fun isOk(): Boolean {
        return code == 200
    }
}
