/*
 * Hosts the tutorial tab. onCreate starts a presenter that reports back through refreshList, while
 * initView builds the category adapter from stored tutorial info and home info. Login events
 * rebuild the list, and whenever the page becomes visible, the holder at headerIndex reports its
 * exposure.
 */
package com.smart.scan.homepage.tutorial

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device2.StatisticsReporter2
import app.service.EventBusHelper
import app.service.ServiceLocator
import app.util4.ViewUtils
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.lazyRootViewById
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryOneImgViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder
import com.smart.scan.homepage.tutorial.data.CateData
import com.smart.scan.platform.AppFeatures
import com.smart.scan.platform.MPlatform
import home.HomeInfoManager
import event.LoginChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TutorialFragment : BaseFragment(), ITutorialView {
    companion object {
        /**
         * Opens the VIP page with the "teach" source and sends a matching click event; the clicked
         * view is not used.
         */
        private fun onVipClick(view: View?) {
            StatisticsReporter2.openVipWithStats(pageFrom = "teach")

            ServiceLocator.getStatisticsService().sendEvent(
                WlbEvent.WlbEventBuilder("click").withType("vip").withPageName("teach").build()
            )
        }
    }

    private var cateAdapter: TutorialCateAdapter? = null
    private val vipImageView: ImageView? by lazyRootViewById(R.id.iv_top_vip)
    private var presenter: TutorialPresenter? = null
    private val recyclerView: RecyclerView? by lazyRootViewById(R.id.rv_tutorial)
    private var layoutManager: LinearLayoutManager? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tutorial
    }

    /**
     * Without an attached activity, neither the layout manager nor the adapter is created, and
     * later safe calls on them do nothing.
     */
    override fun initView() {
        val act = activity
        if (act != null) {
            layoutManager = LinearLayoutManager(act)
            recyclerView?.setLayoutManager(layoutManager)

            cateAdapter = TutorialCateAdapter(
                act,
                TutorialInfoStore.getInfo()?.cates,
                HomeInfoManager.getHomeInfo()
            )

            recyclerView?.setAdapter(cateAdapter)
        }

        updateVipEntry()
    }

    private fun updateVipEntry() {
        // Homework builds hide the top VIP image, while their list carries a VIP entry card; the
        // click listener is attached only when the image is shown.
        vipImageView?.visibility = if (MPlatform.isHomeworkBuild) {
            View.GONE
        } else {
            vipImageView?.setOnClickListener(View.OnClickListener { v ->
                onVipClick(v)
            })
            View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the view exists; refreshList drops results until the fragment is
        // added and the adapter has been built.
        presenter = TutorialPresenter(this)
        presenter!!.loadTutorials()
    }

    override fun onDestroyView() {
        // This is paired with the register call in onViewCreated, so registration follows the
        // view's lifecycle and a recreated view does not register twice.
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLoginChanged(event: LoginChangedEvent?) {
        if (!isAdded) return

        cateAdapter?.reload()
    }

    override fun onResume() {
        super.onResume()
        // Reports only while this page is the one shown to the user, so a page resumed while
        // hidden records no exposure.
        if (userVisibleHint) {
            refreshVisibleHolder()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)

        initView()
    }

    override fun refreshList(cates: List<CateData?>?) {
        if (!isAdded) return
        cateAdapter?.replaceCates(cates)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshVisibleHolder()
        }
    }

    private fun getVisibleViewHolder(): RecyclerView.ViewHolder? {
        val manager = layoutManager
        // The position is -1 when there is no adapter or no header was added; null is returned
        // when no view is found for it.
        val position = cateAdapter?.headerIndex ?: -1
        val view = ViewUtils.findViewByPosition(manager, position)
        if (view == null) {
            return null
        }
        val viewHolder = recyclerView?.getChildViewHolder(view)
        return viewHolder
    }

    fun refreshVisibleHolder() {
        // Holder types other than these three, such as the placeholder or a category row, trigger
        // nothing.
        when (val holder = getVisibleViewHolder()) {
            is BannerViewHolder -> holder.reportBannerShow()
            is VipEntryViewHolder -> holder.trackExposure()
            is VipEntryOneImgViewHolder -> holder.trackExposure()
        }
    }
}
