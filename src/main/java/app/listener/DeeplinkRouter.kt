package app.listener

import com.lib.bizcommon.bean.FeatureEntryData
import appcontext.AppContextHolder
import app.util4.UrlUtils.appendQueryParams as appendUrlWithParams

class DeeplinkRouter {

    companion object LinkBuilder {
        const val SCHEME = "app"
        const val SCAN_PLACEHOLDER = "{scan_2345}"

        // 校验是否是 App deeplink
        fun isSupported(deeplink: String?): Boolean {
            if (deeplink.isNullOrBlank()) return false

            // 1. 检查占位符
            if (deeplink.startsWith("$SCHEME://$SCAN_PLACEHOLDER")) {
                return true
            }

            // 2. 检查当前包名
            val pkgPrefix = "$SCHEME://${AppContextHolder.getContext().packageName}"
            return deeplink.startsWith(pkgPrefix)
        }

        /**
         * 通过 FeatureEntryData 生成路由地址
         * @param actPath 路由act路径
         * @param featureData 打开插件功能数据
         * @param otherParams 其他自定义参数
         */
        @JvmStatic
        fun buildFeatureLink(
            actPath: String,
            featureData: FeatureEntryData?,
            otherParams: Map<String, String?>? = null
        ): String {
            // With no extra params the feature map is used as is; a null featureData gives a null
            // map.
            val finalParams = if (otherParams.isNullOrEmpty()) {
                featureData?.toOriginMap()
            } else {
                // With extra params, otherParams are put last, so on a duplicate key they override
                // the feature data value.
                HashMap<String, String?>().apply {
                    featureData?.let { putAll(it.toOriginMap()) }
                    putAll(otherParams)
                }
            }

            return buildUrl(actPath, finalParams)
        }

        /**
         * 通过通用 URL 字符串和 Map 构建路由地址
         * @param act 路由路径+参数  例如："/webpage_2345?url=www.baidu.com"
         * @param map 路由参数  例如：addAppEntity.toOriginMap()
         */
        @JvmStatic
        fun buildUrl(act: String, map: Map<String, String?>? = null): String {
            // The placeholder always follows the scheme, so every built link passes the first
            // check in isSupported.
            val deeplinkPath = "$SCHEME://$SCAN_PLACEHOLDER$act"
            return appendUrlWithParams(deeplinkPath, map)
        }
    }
}
