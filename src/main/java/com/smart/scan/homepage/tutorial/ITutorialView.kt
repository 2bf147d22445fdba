/*
 * Lets a presenter push tutorial category lists, possibly null, into the view.
 */
package com.smart.scan.homepage.tutorial

import com.smart.scan.homepage.tutorial.data.CateData

interface ITutorialView {
    fun refreshList(cates: List<CateData?>?)
}
