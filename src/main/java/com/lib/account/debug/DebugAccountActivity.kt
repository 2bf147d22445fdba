/*
 * Debug screen that lists the current account-service values as "key: value" rows and has buttons
 * to log in, log out, cancel the account and refetch the login config. onCreate sets up the list
 * and registers for events, and onDestroy unregisters. The rows are rebuilt by buildInfoData and
 * pushed through InfoAdapter.updateData on every onResume and on each AccountCancelEvent or
 * LoginChangedEvent. refreshInfo depends on mInfoAdapter, so it must not run before onCreate has
 * assigned the adapter.
 */
package com.lib.account.debug

import bridge.BridgeParams
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.service.EventBusHelper
import app.service.ServiceLocator
import app.util4.AppConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.account.AccountManager
import com.lib.account.R
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.main_service.IConfigService
import com.lib.service.services.IAccountService
import com.union.account.UserCenterHttpHelper
import com.zendevan.library1.util.DataUtil
import event.AccountCancelEvent
import event.LoginChangedEvent
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/account/activity/debug", name = "账号调试页面")
class DebugAccountActivity : ImmersiveActivity() {

    val rvInfo by lazyActivityViewById<RecyclerView>(R.id.rv_info)
    val btnLogin by lazyActivityViewById<Button>(R.id.btn_login)
    val btnLogout by lazyActivityViewById<Button>(R.id.btn_logout)
    val btnLogoff by lazyActivityViewById<Button>(R.id.btn_logoff)
    val btnRefreshConfig by lazyActivityViewById<Button>(R.id.btn_refresh_config)

    /**
     * Assigned in onCreate. If refreshInfo ran before that, reading this property would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mInfoAdapter: InfoAdapter

    companion object {
        const val TAG = "DebugAccountActivity"

        @JvmStatic
        fun start() {
            // The context from AppConfig.getContext() need not be an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
            // context.
            val intent = Intent(AppConfig.getContext(), DebugAccountActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppConfig.getContext().startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_account)
        // Pairs with the unregister in onDestroy. Between the two calls, the @Subscribe handlers
        // below receive events.
        EventBusHelper.register(this)

        rvInfo.layoutManager = LinearLayoutManager(this)
        mInfoAdapter = InfoAdapter(this, buildInfoData())
        rvInfo.adapter = mInfoAdapter

        btnLogin.setOnClickListener {
            AccountManager.getInstance().loginWithDefaults()
        }
        btnLogout.setOnClickListener { AccountManager.getInstance().logout() }
        btnLogoff.setOnClickListener {
            AccountManager.getInstance().openCancelAccount()
        }
        btnRefreshConfig.setOnClickListener {
            // Refetches the login config for the id given by the config service. The list is not
            // refreshed here; it changes only on resume or on the events below.
            UserCenterHttpHelper.fetchLoginConfig(applicationContext, IConfigService.getInstance().getUCMid())
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAccountCancelEvent(e: AccountCancelEvent?) {
        refreshInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(e: LoginChangedEvent?) {
        refreshInfo()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume shows changes made while another screen, such as a login
        // flow, was in front.
        refreshInfo()
    }

    fun refreshInfo() {
        mInfoAdapter.updateData(buildInfoData())
    }

    /**
     * Takes a fresh snapshot on each call; there is no caching. The "-----" pair only marks off
     * the account-service values from the statistics and shared-preference values after it.
     */
    fun buildInfoData(): BridgeParams {
        val service: IAccountService = ServiceLocator.getAccountService()

        val data = BridgeParams()
        data.put("uid", service.getDeviceUid())
        data.put("userNo", service.getUserNo())
        data.put("phone", service.getPhone())
        data.put("passid", service.getPassId())
        data.put("avatar", service.getAvatar())
        data.put("nickname", service.getNickName())
        data.put("vipPlan", service.getVipPlan())
        data.put("vipStatus", service.getVipStatus())
        data.put("vipStartDate", service.getVipStartDate())
        data.put("vipEndDate", service.getVipEndDate())
        data.put("ticket", service.getTicket())
        data.put("upgradeVip", service.getUpgradeVip())
        data.put("-----", "-----")
        data.put("50uid", ServiceLocator.getStatisticsService().get50Uid())
        // Shows the raw shared-preference value stored under "ticketV4", so it can be seen next to
        // the service's "ticket" entry.
        data.put("ticketInSDK", DataUtil.getSharePreData(AppConfig.getContext(), "ticketV4"))
        return data
    }

    class InfoAdapter(val context: Context, var datas: BridgeParams) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var rootView: View = view
            var titleView: TextView = view.findViewById(R.id.tv_title)!!
        }

        /**
         * Holds the keys so that an adapter position maps to a key; it is filled in init and
         * refilled in updateData.
         */
        private val items: ArrayList<String> = ArrayList()

        init {
            items.addAll(datas.keys())
        }

        override fun getItemCount(): Int {
            return datas.size()
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val key = items[i]
            // For example, the key "nickname" with value v is shown as "nickname: v".
            holder.titleView.text = "$key: ${datas[key]}"
        }

        fun updateData(jo: BridgeParams) {
            this.datas = jo
            items.clear()
            items.addAll(datas.keys())
            // The whole map is replaced, so every row is rebound instead of notifying single
            // changes.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself; parent is
            // passed only for layout params.
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_account_info_line, parent, false)
            val holder = ViewHolder(itemView)

            return holder
        }
    }
}
