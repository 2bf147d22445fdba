/*
 * Describes a tab by type, name, two icon strings and a deeplink, all nullable with no defaults.
 */
package com.smart.scan.homepage.home.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class BottomTabData(
    var tabType: String?,
    var tabName: String?,
    var unClickIcon: String?,
    var clickedIcon: String?,
    var deeplink: String?
)
