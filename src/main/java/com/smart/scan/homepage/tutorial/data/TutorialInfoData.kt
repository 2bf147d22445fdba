/*
 * Wraps all tutorial categories; valid() checks only that the list is non-empty, not each
 * category.
 */
package com.smart.scan.homepage.tutorial.data

import com.lib.base.annotation.NotProguard
import com.smart.scan.homepage.home.bean.Entity

@NotProguard
data class TutorialInfoData(
    var cates: List<CateData>?
) : Entity {
    override fun valid(): Boolean {
        return !cates.isNullOrEmpty()
    }
}
