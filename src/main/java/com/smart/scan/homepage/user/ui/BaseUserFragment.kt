/*
 * Builds the user profile page. It sets which rows of the fragment_user layout show from account,
 * mode and upgrade state, and it routes clicks to a UserPresenter. onClick handles the ids it
 * knows and passes every other id to handleOtherClick. Subclasses override that hook together with
 * bindClickListeners and the empty IUserView callbacks. The callbacks only write to views and keep
 * no state of their own.
 */
package com.smart.scan.homepage.user.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lib.account.data.UserInfoData
import com.lib.base.ui.fragment.BaseFragment
import com.lib.base.util.ktx.lazyRootViewById
import com.lib.base.util.ktx.setVisible
import com.lib.base.util.ktx.setVisibleOrGone
import com.smart.scan.R
import com.smart.scan.R.id as ViewIds
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.test.TestHelperActivity
import com.smart.scan.upgrade.UpgradeSdkHelper
import appcontext.AppContextHolder
import app.service.ServiceLocator
import app.imageload.GlideImageLoader
import user.mine.UserPresenter
import app.util4.ClickGuard
import app.util4.RomUtils
import home.HomeInfoManager

open class BaseUserFragment : BaseFragment(),  IUserView,
    View.OnClickListener {

    /**
     * attachView(this) runs in onCreate and detachView() in onDestroy, so click handlers reach
     * this presenter between those two calls.
     */
    val presenter: UserPresenter = UserPresenter()


    /**
     * Empty hook that onClick reaches for any id its when block does not list; subclasses handle
     * their own ids here.
     */
    open fun handleOtherClick(v: View) {
    }

    override fun getLayoutId(): Int {
         return R.layout.fragment_user
    }


    /**
     * Each view is typed nullable and read through a lazyRootViewById delegate, so every use goes
     * through ?. and a null view makes that step do nothing.
     */
    private val placeholder: View? by lazyRootViewById(ViewIds.placeholder)
    private val tv_user_name: TextView? by lazyRootViewById(ViewIds.tv_user_name)
    private val iv_user_photo: ImageView? by lazyRootViewById(ViewIds.iv_user_photo)
    private val rl_feedback: ViewGroup? by lazyRootViewById(ViewIds.rl_feedback)
    private val rl_use_remind: ViewGroup? by lazyRootViewById(ViewIds.rl_use_remind)

    private val rl_customer_service: ViewGroup? by lazyRootViewById(ViewIds.rl_customer_service)
    private val rl_setting: ViewGroup? by lazyRootViewById(ViewIds.rl_setting)
    private val rl_upgrade: ViewGroup? by lazyRootViewById(ViewIds.rl_upgrade)
    private val rl_tools_entrance: ViewGroup? by lazyRootViewById(ViewIds.rl_tools_entrance)
    private val iv_call_center: ImageView? by lazyRootViewById(ViewIds.iv_call_center)
    private val tv_call_center: TextView? by lazyRootViewById(ViewIds.tv_call_center)


    private val iv_vip_label: ImageView? by lazyRootViewById(ViewIds.iv_vip_label)


    /**
     * Declared as a plain View because showUserInfo fills it by its runtime type: an ImageView
     * gets a drawable and a TextView gets text.
     */
    private val iv_info_tile: View? by lazyRootViewById(ViewIds.iv_info_tile)
    private val tv_info_time: TextView? by lazyRootViewById(ViewIds.tv_info_time)
    private val iv_info_button: ImageView? by lazyRootViewById(ViewIds.iv_info_button)

    override fun initView() {
        // The placeholder is made visible only on notched screens; otherwise its layout visibility
        // is left unchanged.
        if (RomUtils.hasNotch(activity)) {
            placeholder?.setVisible()
        }

        presenter.refreshUserInfo()

        // Example: a null, empty or whitespace-only ticket hides the use-remind row, and any other
        // ticket shows it.
        val token = ServiceLocator.getAccountService().getTicket()
        rl_use_remind?.let {
            it.setVisibleOrGone(!token.isNullOrBlank())
        }

        rl_feedback?.setVisibleOrGone( !HomeInfoManager.isChargeMode())
        rl_upgrade?.setVisibleOrGone(!UpgradeSdkHelper.isAppKeyEmpty())

        // Hidden unconditionally here, though bindClickListeners still registers it and onClick
        // still routes its id.
        rl_tools_entrance?.setVisibleOrGone(false)
        bindClickListeners()
    }

    open fun bindClickListeners() {
        tv_user_name?.setOnClickListener(this)
        iv_user_photo?.setOnClickListener(this)
        rl_feedback?.setOnClickListener(this)
        rl_use_remind?.setOnClickListener(this)
        rl_customer_service?.setOnClickListener(this)
        rl_setting?.setOnClickListener(this)
        rl_upgrade?.setOnClickListener(this)
        rl_tools_entrance?.setOnClickListener(this)
        iv_call_center?.setOnClickListener(this)
        tv_call_center?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // A null view, or a click that ClickGuard.isFastClick() reports as too quick, is dropped
        // before any dispatch.
        v ?: return
        if (ClickGuard.isFastClick()) {
            return
        }
        when(v.id){

            ViewIds.iv_user_photo, ViewIds.tv_user_name -> {
                presenter.goLogin()
            }
            ViewIds.rl_customer_service -> {
                presenter.showCustomerService(activity)
            }
            ViewIds.rl_feedback -> {
                presenter.openFeedback()
            }
            ViewIds.rl_setting -> {
                presenter.openSettings()
            }

            ViewIds.rl_upgrade -> {
                presenter.checkUpgrade()
            }

            ViewIds.rl_use_remind -> {
                presenter.showUseRemind(activity)
            }

            ViewIds.rl_tools_entrance -> {
                TestHelperActivity.start()
            }
            ViewIds.iv_call_center, ViewIds.tv_call_center -> {
                presenter.openCustomerWeb()
            }
            else -> {
                // Ids bound by a subclass's bindClickListeners arrive here, because none of them
                // is listed above.
                handleOtherClick(v)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * No-op in the base screen; UserFragment overrides it with a carousel, as it does
     * hideInputInviteCode and updateInvite.
     */
    override fun showBanners(banners: List<BannersInfoEntity>?) {

    }

    override fun showDefaultPhoto() {
        iv_user_photo?.setImageResource(R.drawable.user_photo_default)
    }

    override fun hideInputInviteCode() {
    }

    override fun updateInvite(userInfoData: UserInfoData?) {
    }

    /**
     * If iv_info_tile is null, or is neither an ImageView nor a TextView, only the time and the
     * button are updated.
     */
    override fun showUserInfo(infoResId: Int, title: String, time: String, photoResId: Int) {
        val iv_info = iv_info_tile
        when (iv_info) {
            is ImageView -> {
                iv_info.setImageResource(infoResId)
            }
            is TextView -> {
                iv_info.text = title
            }
        }
        tv_info_time?.text = time
        iv_info_button?.setImageResource(photoResId)
    }

    override fun showUserName(userName: String?) {
        tv_user_name?.text = userName
    }

    override fun showUserPhoto(photoUrl: String?) {
        // The same default drawable is passed for both drawable arguments, and the possibly null
        // view is handed on as is.
        GlideImageLoader.loadUrlWithPlaceholder(AppContextHolder.getAppContext(), iv_user_photo,
                photoUrl, R.drawable.user_photo_default, R.drawable.user_photo_default, false)
    }

    override fun showVipLabel(isVip: Boolean) {
        iv_vip_label?.setVisibleOrGone(isVip)
    }
}
