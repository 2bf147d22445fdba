/*
 * Carries one integer response code in a data class whose field can be reassigned.
 */
package com.smart.scan.third.event

import com.lib.base.annotation.NotProguard

@NotProguard
data class WxPayRespEvent(var respCode: Int)
