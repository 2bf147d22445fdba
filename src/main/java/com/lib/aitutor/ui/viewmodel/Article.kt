/*
 * Mutable model of one article. index and parentIndex relate articles, and parentIndex starts at
 * -1. The text grows piece by piece through appendContent until finish is set.
 */
package com.lib.aitutor.ui.viewmodel

import com.lib.base.annotation.NotProguard

@NotProguard
class Article {
    var index = 0

    /**
     * 父级
     */
    var parentIndex: Int = -1

    /**
     * 题目
     */
    var subject: String = ""

    /**
     * 标题
     */
    var title: String = ""

    var finish: Boolean = false

    private val contentBuilder: StringBuilder = StringBuilder("")

    fun appendContent(text: String) {
        contentBuilder.append(text)
    }

    fun contentNotBlank(): Boolean {
        return !contentBuilder.isBlank()
    }

    fun optContent(): String {
        return contentBuilder.toString()
    }

    fun resetContent() {
        contentBuilder.clear()
    }

    /**
     * The accumulated content is left out of this text.
     */
    override fun toString(): String {
        return "Article(index=$index, parentIndex=$parentIndex, subject='$subject', title='$title', finish='$finish')"
    }


}
