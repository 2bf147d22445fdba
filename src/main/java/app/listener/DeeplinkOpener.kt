/*
 * Hands links to the main service's deeplink handler; openAct first builds an app-scheme URL from
 * the act path.
 */
package app.listener

import com.lib.main_service.IMainService

/** 通过 act 地址和参数生成路由地址打开 */
fun openAct(act: String, map: Map<String, String?>? = null) {
    IMainService.getInstance().deeplink(DeeplinkRouter.buildUrl(act, map))
}

fun openLink(link: String, map: Map<String, String>? = null) {
    IMainService.getInstance().deeplink(link, map)
}
