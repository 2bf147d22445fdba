/*
 * Base for streamed payloads; nullable finish flag starts false.
 */
package com.lib.bizcommon.bean

import com.lib.base.annotation.NotProguard

@NotProguard
open class StreamingData {
    var finish: Boolean? = false
}
