package app.links

/**
 * 页面 key 常量。
 */
object PageKeys {
    /** 首页 */
    const val HOME_KEY = "home"

    /** 支付横幅 */
    const val PAY_BANNER_KEY = "paybanner"

    /** 拼团横幅 */
    const val GROUPON_BANNER_KEY = "grouponbanner"
}
