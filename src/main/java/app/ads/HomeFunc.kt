/*
 * Pairs an untyped list of function entries with the position of an ad slot.
 */
package app.ads

data class HomeFunc(
    // 功能列表
    val list: List<Any>,
    // 广告位的位置
    val bannerPosition: Int
) {
}
