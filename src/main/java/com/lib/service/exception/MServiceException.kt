/*
 * Exception that carries only a message, plus one shared message constant.
 */
package com.lib.service.exception

class MServiceException(
    msg: String,
) : Exception(msg) {
    companion object {
        const val SERVICE_NOT_REGISTER = "service not register"
    }
}
