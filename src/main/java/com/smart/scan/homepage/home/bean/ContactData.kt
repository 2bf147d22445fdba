/*
 * Holds one optional qq string, which defaults to null.
 */
package com.smart.scan.homepage.home.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ContactData (
    var qq: String? = null
)
