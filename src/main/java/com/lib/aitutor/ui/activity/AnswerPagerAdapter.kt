/*
 * Supplies a ViewPager from a list of ready-made page views, where each page object is the view
 * itself. instantiateItem attaches the view to the container and destroyItem removes it. setViews
 * and removePage change the list and then notify the pager. getItemPosition maps a view back to
 * its current index, so pages that left the list are dropped.
 */
package com.lib.aitutor.ui.activity

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class AnswerPagerAdapter : PagerAdapter() {

    @JvmField
    val pageViews = mutableListOf<View>()

    override fun getCount(): Int = pageViews.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        // 防止 view 仍挂在旧父容器，先分离再 add
        detachFromParent(view)
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // For example, after removePage(0) on [a, b], view b reports index 0 and view a reports
        // POSITION_NONE.
        val index = if (obj is View) pageViews.indexOf(obj) else -1
        return if (index >= 0) index else POSITION_NONE
    }

    fun setViews(newViews: List<View>) {
        pageViews.clear()
        pageViews.addAll(newViews)
        // getItemPosition reports views no longer in the list as gone, so pages already created
        // are rebuilt with the new views after this call.
        notifyDataSetChanged()
    }

    fun removePage(position: Int) {
        if (position in pageViews.indices) {
            val view = pageViews.removeAt(position)
            detachFromParent(view)
            notifyDataSetChanged()
        }
    }

    fun detachFromParent(v: View) {
        val parent = v.parent
        if (parent is ViewGroup) {
            parent.removeView(v)
        }
    }
}
