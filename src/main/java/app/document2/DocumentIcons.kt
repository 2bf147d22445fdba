/*
 * Picks a drawable resource id for a document from its title and type string, both nullable. The
 * title is tried first, with 0 marking "no keyword matched".
 */
package app.document2

import app.constants.OcrType
import com.smart.scan.R

/**
 * 解析文档图标：先按标题关键字匹配，未匹配时按类型分类。
 */
object DocumentIcons {

    fun resolveIcon(type: String?, title: String?): Int {
        var icon = 0
        
        val safeTitle = title
        if (!safeTitle.isNullOrEmpty()) {
            // The first matching keyword wins, so "语音翻译" contains 语音 before 翻译 is checked and gets
            // ic_group_yuyin.
            icon = when {
                safeTitle.contains("擦除") -> R.drawable.ic_group_cachu
                safeTitle.contains("语音") || safeTitle.contains("录音") -> R.drawable.ic_group_yuyin
                safeTitle.contains("翻译") -> R.drawable.ic_group_fanyi
                safeTitle.contains("批改") -> R.drawable.ic_group_pigai
                safeTitle.contains("搜索") -> R.drawable.ic_group_sousuo
                safeTitle.contains("转换") -> R.drawable.ic_group_zhuanhuan
                safeTitle.contains("文字") -> R.drawable.ic_group_wenzi
                safeTitle.contains("识别") -> R.drawable.ic_group_shibie
                safeTitle.contains("拍笔记") -> R.drawable.ic_group_paizhao
                else -> 0
            }
        }

        // The fallback's else branch gives ic_group_paizhao to any category not listed, including
        // whatever toCategory returns for a null type.
        if (icon == 0) {
            icon = when (OcrType.toCategory(type)) {
                "HANDWRITE" -> R.drawable.ic_group_cachu
                "AUDIO_TRANS" -> R.drawable.ic_group_yuyin
                "DOC" -> R.drawable.ic_group_zhuanhuan
                "WORD" -> R.drawable.ic_group_wenzi
                "RECOG" -> R.drawable.ic_group_shibie
                "TRANS" -> R.drawable.ic_group_fanyi
                "HOMEWORK" -> R.drawable.ic_group_pigai
                "QUESTION_SEARCH" -> R.drawable.ic_group_sousuo
                else -> R.drawable.ic_group_paizhao
            }
        }
        return icon
    }
}
