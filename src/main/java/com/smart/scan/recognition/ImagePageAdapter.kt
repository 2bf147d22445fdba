/*
 * Pager adapter showing each image file path as a vertically scrollable page. Every page is a
 * ScrollView holding an ImageView that fills its width, and that ScrollView is the page's key
 * object, which isViewFromObject compares against. Created views are cached by position, so a page
 * that is destroyed and instantiated again reuses them and only reloads the image.
 */
package com.smart.scan.recognition

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.ScrollView
import androidx.viewpager.widget.PagerAdapter
import app.imageload.GlideImageLoader as ImageLoader
import com.smart.scan.R

class ImagePageAdapter(context: Context, dataList: List<String>) : PagerAdapter() {
    var context: Context = context
    var dataList: List<String> = dataList
    private val scrollViews = ArrayList<ScrollView>(dataList.size)
    private val imageViews = ArrayList<ImageView>(dataList.size)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the page; its views stay in the cache for reuse.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return dataList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var scrollView: ScrollView? = null
        var imageView: ImageView? = null
        if (position < scrollViews.size) {
            scrollView = scrollViews[position]
        }
        // Cached views are appended only when their position equals the cache size, so each
        // index matches its page position.
        if (position < imageViews.size) {
            imageView = imageViews[position]
        }
        if (imageView == null) {
            imageView = ImageView(context)
            imageView.adjustViewBounds = true
            if (scrollView == null) {
                scrollView = ScrollView(context)
            }
            scrollView.removeAllViews()
            scrollView.addView(imageView, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // Pages created out of order are not cached: with two cached pages, position 2 is
            // appended, but position 4 gets fresh views that are rebuilt on each visit.
            if (position == imageViews.size) {
                imageViews.add(imageView)
                scrollViews.add(scrollView)
            }
        }

        // The image is reloaded on every instantiation, including reuse, with a placeholder
        // drawable.
        ImageLoader.loadFilePath(
            context, dataList[position], imageView,
            R.drawable.shape_white_bg_radius_12
        )
        container.addView(
            scrollView,
            ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )
        return scrollView!!
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

}
