/*
 * Holds shared error constants: negative integer codes, with -999 for an unknown error, and
 * message strings for failures, some in English and some in Chinese.
 */
package app.constants

/**
 * 错误码与错误信息常量。
 */
object ErrorCode {
    const val CODE_NEG_1 = -1
    const val CODE_NEG_2 = -2
    const val CODE_NEG_3 = -3
    const val CODE_NEG_4 = -4
    const val CODE_NEG_5 = -5
    const val UNKNOWN_ERROR = -999

    const val CONTEXT_ERROR = "context error"
    const val INPUT_CHECK_FAILED = "input check failed"
    const val UNSUPPORTED = "不支持该功能"
    const val FILE_TOO_LARGE = "文件过大"
    const val UPLOAD_FAILED = "文件上传失败"
    const val UNKNOWN_ACTION = "未知行为"
}
