/*
 * Maps a function title to a drawable resource id, with one table for normal icons and one for big
 * icons; any title not listed gives 0.
 */
package app.ads

import com.smart.scan.R

class TitleIconMapper : IconProvider() {
    override fun getCustomFuncIcon(title: String): Int {
        return when (title) {
            "试卷识别" -> R.drawable.storage_ic_sjsb
            "试卷还原" -> R.drawable.storage_ic_sjhy

            "语文作文" -> R.drawable.storage_ic_ywzw
            "英语作文" -> R.drawable.storage_ic_yyzw
            else -> 0
        }
    }
    override fun getCustomBigFuncIcon(title: String): Int {
        return when (title) {
            "拍题答疑" -> R.drawable.icon_big_func_bg_1
            "作业批改" -> R.drawable.icon_big_func_bg_2

            else -> 0
        }
    }
}
