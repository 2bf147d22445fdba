/*
 * Binds a home card with three tool entries, each opening its own feature when tapped. The
 * constructor collects each entry's sub-views into five parallel lists. bind hands each of exactly
 * three FeaturesInfoEntity items to bindTool by position. bindTool chooses an image-only rendering
 * (bindBgImage) or a full rendering with icon, title and description (bindContent), then sets the
 * click listener. Images come from local resource ids when the BannerItem's useLocal flag is set;
 * otherwise they load by URL with a per-position default drawable.
 */
package com.smart.scan.homepage.home.ui.viewholder

import app.imageload.GlideImageLoader
import appcontext.AppContextHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.BannerItem

/**
 * 布局：左一右二，共3个工具入口，各自独立点击
 */
class LeftOneRightTwoViewHolder(val mItemView: View) : IViewHolder(mItemView) {


    /**
     * Parallel lists: the same index in each list refers to the same tool entry, because init adds
     * to all five together in tool_1, tool_2, tool_3 order.
     */
    private val toolViews = mutableListOf<View>()
    private val bgImageViews = mutableListOf<ImageView>()
    private val iconViews = mutableListOf<ImageView>()
    private val titleViews = mutableListOf<TextView>()
    private val descViews = mutableListOf<TextView>()

    init {
        // 初始化3个工具入口引用
        itemView.findViewById<View>(R.id.tool_1)?.let {
            toolViews.add(it)
            // The !! calls make construction fail if an entry lacks any of its four child views,
            // while a missing tool container is skipped, so later entries move to a lower index.
            bgImageViews.add(it.findViewById<ImageView>(R.id.iv_bg)!!)
            iconViews.add(it.findViewById<ImageView>(R.id.iv_icon)!!)
            titleViews.add(it.findViewById<TextView>(R.id.tv_title)!!)
            descViews.add(it.findViewById<TextView>(R.id.tv_desc)!!)
        }
        itemView.findViewById<View>(R.id.tool_2)?.let {
            toolViews.add(it)
            bgImageViews.add(it.findViewById<ImageView>(R.id.iv_bg)!!)
            iconViews.add(it.findViewById<ImageView>(R.id.iv_icon)!!)
            titleViews.add(it.findViewById<TextView>(R.id.tv_title)!!)
            descViews.add(it.findViewById<TextView>(R.id.tv_desc)!!)
        }
        itemView.findViewById<View>(R.id.tool_3)?.let {
            toolViews.add(it)
            bgImageViews.add(it.findViewById<ImageView>(R.id.iv_bg)!!)
            iconViews.add(it.findViewById<ImageView>(R.id.iv_icon)!!)
            titleViews.add(it.findViewById<TextView>(R.id.tv_title)!!)
            descViews.add(it.findViewById<TextView>(R.id.tv_desc)!!)
        }
    }

    // 按工具入口的位置取默认背景图
    private fun getBgResId(pos: Int): Int {
        // Position 0 gets its own default, and positions 1 and 2 use the secondary pair; any other
        // position yields 0, which bind never passes since it only binds three items.
        return when (pos) {
            0 -> R.drawable.icon_big_func_bg_1
            1 -> R.drawable.icon_second_big_func_bg_1
            2 -> R.drawable.icon_second_big_func_bg_2
            else -> 0
        }
    }

    private fun bindTool(index: Int, info:FeaturesInfoEntity, useResource: Boolean) {
        // Image-only rendering is chosen only when icon is null or empty and bgImage is not; for
        // example an empty icon with a bgImage URL goes to bindBgImage, while any non-empty icon
        // goes to bindContent whatever bgImage holds.
        if (info.icon.isNullOrEmpty()) {
            if (info.bgImage.isNullOrEmpty()) {
               bindContent(index, info,useResource)
            } else {
                bindBgImage(index, info,useResource)
            }
        } else {
            bindContent(index, info,useResource)
        }

        // 设置点击事件（各自独立）
        toolViews.get(index).setOnClickListener {
            // The listener captures this call's info and useResource, so each rebinding replaces
            // what a tap opens.
            openFeature(info, useResource)
        }
    }

    private fun bindBgImage(index: Int, info: FeaturesInfoEntity, useResource: Boolean) {
        //1.设置背景图
        if (useResource) {
            // In local mode the drawable comes from bgImageResId, whatever the bgImage URL that
            // bindTool tested.
            bgImageViews[index].setImageResource(info.bgImageResId)
        } else {
            //2.设置背景图
            val bgResId = getBgResId(index)
            // The position default serves both as the Glide placeholder and as the error image.
            if (info.bgImage.isNullOrEmpty()) {
                bgImageViews[index].setImageResource(bgResId)
            } else {
                //3.设置背景图
                GlideImageLoader.loadUrlWithPlaceholder(
                    AppContextHolder.context,
                    bgImageViews[index],
                    info.bgImage,
                    bgResId,
                    bgResId, false
                )
            }
        }
        //隐藏标题、描述和图标
        titleViews.get(index).visibility = View.GONE
        // These views are hidden here and bindContent makes them visible again.
        descViews.get(index).visibility = View.GONE
        iconViews.get(index).visibility = View.GONE
    }


    /**
     * Full rendering: the background is set as in bindBgImage, then title, description and icon,
     * with a null title or description shown as empty text.
     */
    private fun bindContent(index: Int, info: FeaturesInfoEntity, useResource: Boolean) {
        //1.设置背景图
        if (useResource) {
            bgImageViews[index].setImageResource(info.bgImageResId)
        } else {
            //2.设置背景图
            val bgResId = getBgResId(index)
            if (info.bgImage.isNullOrEmpty()) {
                bgImageViews[index].setImageResource(bgResId)
            } else {
                //3.设置背景图
                GlideImageLoader.loadUrlWithPlaceholder(
                    AppContextHolder.context,
                    bgImageViews[index],
                    info.bgImage,
                    bgResId,
                    bgResId, false
                )
            }
        }
        // Visibility is reset here because a reused holder may have last been bound as image-only.
        titleViews[index].visibility = View.VISIBLE
        descViews[index].visibility = View.VISIBLE
        iconViews[index].visibility = View.VISIBLE
        //设置标题
        titleViews[index].text = info.title ?: ""
        //设置描述
        descViews[index].text = info.desc ?: ""

        // 设置图标
        if (useResource) {
            // Local mode takes the icon from resId; remote mode uses home_tools_default when there
            // is no icon URL, and also as the Glide placeholder and error image.
            iconViews[index].setImageResource(info.resId)
        } else {
            if (info.icon.isNullOrEmpty()) {
                iconViews[index].setImageResource(R.drawable.home_tools_default)
            } else {
                //设置图标
                GlideImageLoader.loadUrlWithPlaceholder(
                    AppContextHolder.context, iconViews[index], info.icon,
                    R.drawable.home_tools_default,
                    R.drawable.home_tools_default,
                    false
                )
            }
        }
    }


    /**
     * Anything that is not a BannerItem is ignored; useLocal is passed down as useResource for all
     * three entries.
     */
    override fun bind(data: Any?) {
        if (data !is BannerItem) return

        val featureInfoList = data.items as List<FeaturesInfoEntity>

        // Any other count leaves the views as they were last bound, including their old click
        // listeners.
        if (featureInfoList.size != 3) return //只处理三个工具的情况

        featureInfoList.forEachIndexed { index, info ->
            bindTool(index, info,data.useLocal)
        }

    }
}
