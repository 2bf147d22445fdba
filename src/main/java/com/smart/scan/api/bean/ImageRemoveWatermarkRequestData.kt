/*
 * Request body carrying a mask, a type and a file; async defaults to true.
 */
package com.smart.scan.api.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class ImageRemoveWatermarkRequestData(mask: String, var type: String?, var file: String) {
    var mask: String? = mask
    var async = true
}
