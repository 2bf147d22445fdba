/*
 * Holds two mutable texts that start as empty strings but may later be set to null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class KlInfo {
    var concept: String? = ""
    var attention: String? = ""
}
