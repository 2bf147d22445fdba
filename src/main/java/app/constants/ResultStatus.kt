/*
 * Groups four lowercase status strings that name result states.
 */
package app.constants

/**
 * 结果状态字符串常量。
 */
object ResultStatus {
    const val SUCCESS = "success"
    const val FAIL = "fail"
    const val DOCUMENT = "document"
    const val REQUEST = "request"
}
