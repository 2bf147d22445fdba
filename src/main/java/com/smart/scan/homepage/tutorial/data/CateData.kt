/*
 * Holds one titled category of tutorials; it is valid only when its list has at least one entry.
 */
package com.smart.scan.homepage.tutorial.data

import com.lib.base.annotation.NotProguard
import com.smart.scan.homepage.home.bean.Entity

@NotProguard
data class CateData(
    var title: String? = "",
    var tutorials: List<TutorialData>?
) : Entity {
    override fun valid(): Boolean {
        return !tutorials.isNullOrEmpty()
    }
}
