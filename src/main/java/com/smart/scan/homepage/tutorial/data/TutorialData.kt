/*
 * Describes one tutorial video entry; valid() requires non-empty type, title and video, while
 * statisticsType is not checked.
 */
package com.smart.scan.homepage.tutorial.data

import com.lib.base.annotation.NotProguard
import com.smart.scan.homepage.home.bean.Entity

@NotProguard
data class TutorialData(
    var type: String? = "",
    var title: String? = "",
    var video: String? = "",
    var statisticsType: String? = ""
) : Entity {
    override fun valid(): Boolean {
        return !type.isNullOrEmpty() && !title.isNullOrEmpty() && !video.isNullOrEmpty()
    }
}
