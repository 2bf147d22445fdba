/*
 * Builds a flat list for the tutorial tab: one optional header, which is a VIP entry card in
 * homework builds and banners otherwise, followed by the tutorial categories. Each item is mapped
 * to a view type and a holder. headerIndex records where the header sits so the hosting fragment
 * can find its holder. Every rebuild clears the items first, and the caller then notifies the
 * adapter.
 */
package com.smart.scan.homepage.tutorial

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.databinding.LayoutBannerItemBinding
import com.smart.scan.databinding.LayoutNormalItemBinding
import com.smart.scan.databinding.LayoutTutorialCateItemBinding
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder
import com.smart.scan.homepage.tutorial.data.CateData
import com.smart.scan.platform.AppFeatures
import com.smart.scan.platform.MPlatform
import home.HomeInfoManager
import com.smart.scan.homepage.home.bean.BannerItem

class TutorialCateAdapter(
    val act: FragmentActivity,
    private val dataList: List<CateData?>?,
    private val homeInfo: HomeInfoEntity?,
) : RecyclerView.Adapter<IViewHolder>() {
    /**
     * Mixed item list holding BannerItem headers, a plain placeholder object after banners, and
     * CateData categories.
     */
    val items = ArrayList<Any?>()
    var hasBanners = false
        private set
    /**
     * Position of the last header added, or -1 if none has been added.
     */
    var headerIndex = -1
        private set

    init {
        rebuildItems(dataList)
    }

    fun replaceCates(cates: List<CateData?>?) {
        rebuildItems(cates)
        notifyDataSetChanged()
    }

    /**
     * 数据变更后重新构建列表，并刷新当前显示的 Banner / VIP 入口卡片。
     */
    fun reload() {
        rebuildItems(dataList)
        notifyDataSetChanged()
    }

    /**
     * A BannerItem carries its own type (2 for banners, 13 for the VIP entry as set here) and
     * CateData maps to 7. Everything else, including the placeholder and out-of-range positions,
     * maps to 1, which becomes a NormalViewHolder. Example with banners and two categories: items
     * are banner, placeholder, cate, cate, giving types 2, 1, 7, 7.
     */
    fun viewTypeAt(position: Int): Int {
        if (items.isEmpty()) {
            return 1
        }

        if (position < 0 || position >= items.size) {
            return 1
        }

        val obj = items[position]
        if (obj is BannerItem) {
            return obj.type
        } else if (obj is CateData) {
            return 7
        }
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeAt(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
        var holder: IViewHolder
        if (viewType == 2) {
            holder = BannerViewHolder(
                DataBindingUtil.inflate<LayoutBannerItemBinding>(
                    LayoutInflater.from(
                        act
                    ), R.layout.layout__banner_item, parent, false
                ).root
            )
        } else if (viewType == 7) {
            holder = ViewHolder(
                DataBindingUtil.inflate<LayoutTutorialCateItemBinding>(
                    LayoutInflater.from(
                        act
                    ), R.layout.layout_tutorial_cate_item, parent, false
                )
            )
        } else if (viewType == 13) {
            holder = VipEntryViewHolder(
                LayoutInflater.from(act).inflate(R.layout.layout_vip_entry, parent, false)
            )
        } else {
            holder = NormalViewHolder(
                DataBindingUtil.inflate<LayoutNormalItemBinding>(
                    LayoutInflater.from(
                        act
                    ), R.layout.layout_normal_item, parent, false
                ).root
            )
        }

        // Every holder gets the activity and the "teach" tab type before it is bound; the category
        // holder needs the activity to build its grid.
        holder.setActivity(act)
        holder.setTabType("teach")
        return holder
    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * hasBanners is recomputed on each call. When banners exist, the banner item is added, its
     * position is stored as headerIndex, and a placeholder object is appended right after it.
     */
    fun addBanners() {
        val banners = HomeInfoManager.getBanners()
        hasBanners = !banners.isNullOrEmpty()
        if (hasBanners) {
            val entity = BannerItem()
            entity.type = 2
            entity.banners = banners
            entity.useLocal = homeInfo?.isUseLocal == true
            items.add(entity)
            headerIndex = items.size - 1
            items.add(Any())
        }
    }

    /**
     * Clearing first keeps repeated rebuilds from duplicating rows. The header goes in before the
     * categories, so when present it lands at position 0. A null or empty category list leaves
     * only the header.
     */
    private fun rebuildItems(cateList: List<CateData?>?) {
        items.clear()
        if (MPlatform.isHomeworkBuild) {
            addVipEntry(homeInfo)
        } else {
            addBanners()
        }

        if (!cateList.isNullOrEmpty()) {
            items.addAll(cateList)
        }
    }

    private fun addVipEntry(homeEntry: HomeInfoEntity?) {
        // VIP users get no entry, and a missing vipEntry adds nothing; in both cases headerIndex
        // is left unchanged.
        if (AppFeatures.isVipUser()) return

        val vipEntry = homeEntry?.vipEntry
        if (vipEntry != null) {
            val entry = BannerItem()
            entry.vipEntryData = vipEntry
            entry.type = 13
            items.add(entry)
            headerIndex = items.size - 1
        }
    }

    class ViewHolder(var binding: LayoutTutorialCateItemBinding) : IViewHolder(binding.root) {
        override fun bind(obj: Any?) {
            if (obj !is CateData) {
                return
            }

            val data = obj
            val tutorials = data.tutorials
            // Categories with no tutorials are skipped; otherwise a null title shows as empty text
            // and the tutorials fill a two-column grid.
            if (tutorials.isNullOrEmpty()) {
                return
            }

            val title = binding.titleItem.tvTitle
            title.text = if (data.title == null) "" else data.title

            val rv = binding.rvTeachItems
            rv.layoutManager = GridLayoutManager(activity, 2)
            rv.adapter = TutorialItemAdapter(activity, tutorials)
        }
    }
}
