/*
 * Open base type carrying one file string, empty by default, for subclasses to extend.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
open class FileTagData {
    var file: String = ""
}
