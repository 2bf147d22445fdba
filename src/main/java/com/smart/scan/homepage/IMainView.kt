package com.smart.scan.homepage

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

/**
 * 提供正确的上下文, 减少强转 [MainActivity] 的写法
 */
interface IMainView {
    /**
     * 如果 activity create 时带有 intent 要处理
     */
    fun optIntent(): Intent?

    fun changeTab(cmd: String?)

    /**
     * Called after login when the user is VIP, to hide the floating launch icon.
     */
    fun hideFloatingView()
    fun optActivity(): FragmentActivity
    fun showFloatingView(imageUrl: String): View?
}
