/*
 * Sets the file size ceiling: 20 × 1024 × 1024 = 20,971,520 bytes, held as a Long.
 */
package app.constants

/**
 * 文件大小限制常量。
 */
object FileSizeLimit {
    const val MAX_FILE_SIZE = 20 * 1024 * 1024L
}
