/*
 * Shows a full-screen preview of images. ServiceRouter injects the route's "images" extra into
 * imagesParam, and initView parses that JSON into imageUrls. The URLs are bound to a ViewPager2
 * whose items load each URL into a PhotoView through GlideLoader. The injection in onCreate must
 * come before initView, because the parse reads the injected field. The back button finishes the
 * activity.
 */
package com.lib.aitutor.ui.activity

import router.ServiceRouter

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.lib.aitutor.R
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.lazyActivityViewById

import app.listener.SafeClickListener

import app.util4.GsonUtils
import app.util4.StatusBarHelper

import imageloader.GlideLoader

import appcontext.AppContextHolder

import kotlin.jvm.JvmField

@Route(path = "/aitutor/activity/bigimage", name = "大图预览页")
class BigImageActivity : ImmersiveActivity() {
    val ivBack by lazyActivityViewById<ImageView>(R.id.iv_back)
    val vpImages by lazyActivityViewById<ViewPager2>(R.id.vp_images)
    val imageUrls = ArrayList<String>()

    @Autowired(name = "images")
    @JvmField
    var imagesParam: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        ServiceRouter.getInstance().inject(this)
        StatusBarHelper.setStatusBarTransparent(this, false)
        setContentView(R.layout.activity_big_image)

        StatusBarHelper.fitStatusBar(vpImages)

        initView()
    }

    fun initView() {
        with(imageUrls) {
            // The list is cleared first so a repeated initView does not duplicate URLs. A null or
            // empty parse result leaves the list empty, so the pager shows no pages.
            clear()
            val list = GsonUtils.parseList(imagesParam, String::class.java)
            if (!list.isNullOrEmpty()) {
                addAll(list)
            }
        }
        // The adapter is given the imageUrls list itself, so pages appear in the order the URLs
        // were parsed.
        vpImages.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_big_image, imageUrls) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val photoView = helper.getView<View>(R.id.iv_big_image)
                if (photoView != null) {
                    // The view is cast to PhotoView, so iv_big_image in the item layout has to be
                    // a PhotoView.
                    GlideLoader.loadRoundedUrl(
                        AppContextHolder.context,
                        photoView as PhotoView,
                        item, 0, R.drawable.transparent, false
                    )
                }
            }
        }

        ivBack.setOnClickListener(SafeClickListener { finishSafely() })
    }
}
