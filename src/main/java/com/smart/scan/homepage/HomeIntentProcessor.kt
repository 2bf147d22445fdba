/*
 * Decides how the home screen reacts to an incoming intent. First, a click statistic is sent when
 * the intent came from a desktop dynamic shortcut. Then the intent is routed by either an explicit
 * tab command or a link. handleIntent reports whether a command or a non-empty link was found, and
 * callers use that to skip their own launch work.
 */
package com.smart.scan.homepage

import android.content.Intent
import android.text.TextUtils
import android.util.Log

import app.service.ServiceLocator
import app.util4.UrlUtils

import com.lib.service.data.WlbEvent
import com.smart.scan.route.ARouterUtils

import app.listener.DeeplinkRouter

import app.device2.StatisticsReporter2

/**
 * 主页的 intent 相关的处理
 */
class HomeIntentProcessor {
    companion object {
        const val TAG = "HomeIntentProcessor"

        const val KEY_LINK = "key_link"

        /**
         * 判断 intent 是否来自桌面快速操作按钮
         */
        fun isFromDynamicShortcut(intent: Intent?): Boolean {
            // A null intent, or one without the flag, counts as not from a shortcut.
            return intent?.getBooleanExtra("key_from_dynamic_shortcut", false) ?: false
        }

        /**
         * @return 是否处理了 intent
         */
        fun handleIntent(intent: Intent?, mainView: IMainView): Boolean {
            var handled = false

            val fromDynamicShortcut = isFromDynamicShortcut(intent)
            if (fromDynamicShortcut) {
                val shortcutId = intent?.getStringExtra("key_dynamic_shortcut_id")

                // The statistic is sent before any routing, so it is recorded even when nothing
                // else is handled; shortcutId may be null.
                ServiceLocator.getStatisticsService().sendEvent(
                    WlbEvent.WlbEventBuilder("click")
                        .withType(shortcutId)
                        .withPageName("desk")
                        .build()
                )
            }

            val cmd = intent?.getStringExtra("key_cmd")
            // The tab command wins: the link is read only when the command is null or empty.
            if (!TextUtils.isEmpty(cmd)) {
                handled = true
                mainView.changeTab(cmd)
            } else {
                // 来自 deeplink
                val link = intent?.getStringExtra(KEY_LINK)

                Log.d(TAG, "handle: fromDynamicShortcut = $fromDynamicShortcut, link = $link")

                if (!link.isNullOrEmpty()) {
                    // Any non-empty link marks the intent handled, even one that matches none of
                    // the branches below.
                    handled = true
                    // This check runs before the http check, so an http link containing this path
                    // switches tabs instead of opening a web page; the tab comes from the link's
                    // key_cmd query parameter.
                    if (link.contains("/ar/activity/main", ignoreCase = true)) {
                        // 是内部的 deeplink
                        mainView.changeTab(UrlUtils.getQueryParam(link, "key_cmd"))
                    } else if (link.startsWith("http", ignoreCase = true)) {
                        // 打开 web 方法
                        StatisticsReporter2.openH5Page(link)

                    }  else if (DeeplinkRouter.isSupported(link)) {
                        ARouterUtils.navigate(link)
                    }
                }
            }

            return handled
        }
    }

}
