package com.smart.scan.lib.data

import com.lib.base.annotation.NotProguard

/**
 * describe: 文件标识
 */
@NotProguard
data class FileTagData(
        val file: String
)
