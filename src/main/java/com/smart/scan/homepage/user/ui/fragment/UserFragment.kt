/*
 * Extends the base user page with a VIP entry, an invite-code area and an image banner carousel.
 * Three more views get the shared click listener, and the base onClick forwards their ids to
 * handleOtherClick. That method calls the matching presenter action. Becoming visible triggers
 * loadInviteCode, and updateInvite sets the invite text and rows from user data. showBanners
 * sizes, configures and starts the carousel, and taps reach onBannerClick with the same list.
 */
package com.smart.scan.homepage.user.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lib.account.data.UserInfoData
import com.lib.base.util.ktx.lazyRootViewById
import com.lib.base.util.ktx.setGone
import com.lib.base.util.ktx.setVisible
import com.lib.base.util.ktx.setVisibleOrGone
import com.lib.service.data.WlbEvent
import com.smart.scan.R
import com.smart.scan.R.id as ViewIds
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.user.ui.BaseUserFragment
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import appcontext.AppContextHolder
import bridge.BridgeResponses
import app.util.ListUtils
import app.util4.ClickGuard
import app.util.ListUtils as CollectionUtils
import app.util4.ScreenUtils
import app.ads.AdEntityHelper
import app.ads.BannerUtils
import app.service.ServiceLocator

class UserFragment : BaseUserFragment() {

    private val ll_vip: ViewGroup? by lazyRootViewById(ViewIds.ll_vip)
    private val rl_middle_primary_vip: ViewGroup? by lazyRootViewById(ViewIds.rl_middle_primary_vip)
    private val rl_invite_code: ViewGroup? by lazyRootViewById(ViewIds.rl_invite_code)
    private val banner_user: Banner? by lazyRootViewById(ViewIds.banner_user)

    private val tv_my_invite_code: TextView? by lazyRootViewById(ViewIds.tv_my_invite_code)

    override fun handleOtherClick(v: View) {
        // The base hook is empty, and ids not listed below are ignored.
        super.handleOtherClick(v)
        when (v.id) {
            ViewIds.rl_middle_primary_vip -> {
                presenter.openVip()
            }
            ViewIds.rl_invite_code -> {
                presenter.inviteFriends(activity)
            }
            ViewIds.tv_my_invite_code -> {
                presenter.copyInviteCode()
            }
        }
    }


    override fun hideInputInviteCode() {
        rl_invite_code?.setGone()
    }

    /**
     * A logged-out user gets the invite-code text hidden and no fetch.
     */
    fun loadInviteCode() {
        if (!presenter.isLoggedIn) {
            tv_my_invite_code?.setGone()
            return
        }
        presenter.fetchInviteInfo()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        rl_middle_primary_vip?.setOnClickListener(this)
        rl_invite_code?.setOnClickListener(this)
        tv_my_invite_code?.setOnClickListener(this)
    }

    /**
     * Runs on every switch to visible, so a logged-in user's invite info is requested again each
     * time the page is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadInviteCode()
        }
    }

    override fun initView() {
        super.initView()

        ll_vip?.setVisibleOrGone( !BridgeResponses.isVipHidden())

    }

    override fun showBanners(banners: List<BannersInfoEntity>?) {
        // Without the banner view nothing is done, not even hiding it; a list that
        // CollectionUtils.isEmpty reports as empty hides the banner.
        if (banner_user == null) return
        if (CollectionUtils.isEmpty(banners)) {
            banner_user?.setGone()
            return
        }
        banner_user?.setVisible()
        var layoutParams = banner_user?.getLayoutParams()
        // Example: with a 1080 px screen and dpToPx(30) returning 90, (1080 - 90) * 338 / 993f is
        // about 336.98, which truncates to 336 px. The multiplication happens in Int before the
        // float division.
        if (layoutParams != null) {
            //宽度 - padding/宽图高度*窄图高度
            layoutParams.height =
                ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30)) * 338 / 993f).toInt()
        }
        banner_user?.setLayoutParams(layoutParams)
        //设置banner样式,不显示指示器
        banner_user?.setBannerStyle(BannerConfig.NOT_INDICATOR)
        //设置图片加载器
        banner_user?.setImageLoader(object : ImageLoader() {
            // A null ImageView is skipped, and Glide is given the application context rather than
            // the fragment.
            override fun displayImage(context: Context, path: Any, imageView: ImageView?) {
                imageView ?: return
                Glide.with(AppContextHolder.getAppContext())
                    .load(path)
                    .placeholder(R.drawable.transparent)
                    .into(imageView)
            }
        })
        //设置点击事件
        banner_user?.setOnBannerListener { position ->
            onBannerClick(banners, this, position)

        }
        //设置轮播间隔时间
        banner_user?.setDelayTime(3000)
        //设置轮播图片
        banner_user?.setImages(BannerUtils.toImageList(banners))
        //banner设置方法全部调用完毕时最后调用
        banner_user?.start()
        // Sent each time a non-empty list reaches this point, with position login or nologin taken
        // from presenter.isLoggedIn at that moment.
        ServiceLocator.getStatisticsService().sendEvent(
            WlbEvent.WlbEventBuilder("show")
                .withType("invite")
                .withPageName("mine")
                .withPosition(if (presenter.isLoggedIn) "login" else "nologin")
                .build()
        )
    }



    override fun updateInvite(userInfoData: UserInfoData?) {

        // Hidden first, so every early return below leaves the code text hidden.
        tv_my_invite_code?.setGone()
        if (!presenter.isLoggedIn) {
            return
        }
        userInfoData ?: return
        val inviteCode = userInfoData.inviteCode
        presenter.setInviteCode(inviteCode)
        // A null or empty code keeps the text hidden; a code such as AB12 is shown after the fixed
        // prefix.
        if (TextUtils.isEmpty(inviteCode)) {
            tv_my_invite_code?.setGone()
        } else {
            tv_my_invite_code?.text = "我的邀请码：$inviteCode"
            tv_my_invite_code?.setVisible()

        }
        // The input row shows only when inviteInput is true, and its click listener is set again
        // here.
        if (userInfoData.inviteInput) {
            rl_invite_code?.setOnClickListener(this)
            rl_invite_code?.setVisible()
        } else {
            rl_invite_code?.setGone()
        }
    }

    companion object {
        /**
         * Static, so it takes the fragment explicitly; the list is the one captured when
         * showBanners set the listener, so positions index into it.
         */
        private fun onBannerClick(
            banners: List<BannersInfoEntity>?,
            self: UserFragment,
            apos: Int
        ) {
            if (ClickGuard.isFastClick()) return
            // Positions outside 0 until the list size are dropped below; for example, 3 banners
            // accept 0, 1 and 2.
            val pos = apos
            //防止越界
            if (pos < 0 || pos >= ListUtils.getSize(banners)) return
            val entity = ListUtils.getItem(banners, pos) ?: return
            // Mutates the list item itself, marking its tab type, before it is passed on with a
            // click event carrying its clickEvent and link.
            entity.tabType = "mine"
            //埋点
            AdEntityHelper.handleAdClickEvent(
                entity, self.activity, WlbEvent.WlbEventBuilder("click")
                    .withType("banner")
                    .withPageName("mine")
                    .withPosition(entity.clickEvent)
                    .withColumn1(entity.link)
                    .build()
            )
        }
    }
}
