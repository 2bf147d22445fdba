/*
 * Maps a function's title string to a drawable resource ID through three lookups: regular function
 * icons, large-function background images and tool icons. Each lookup first calls an open hook,
 * and a non-zero result from the hook is returned as is. Otherwise a fixed when-table keyed on the
 * exact title decides. Zero means no icon in every path, so callers must treat 0 as absent. A
 * subclass adds or replaces entries by overriding the getCustom methods, which return 0 here.
 */
package app.ads

import com.smart.scan.R

/**
 * 功能的图标资源 ID 提供者
 */
open class IconProvider {
    /**
     * 获取功能所对应的图标 ID
     */
    fun getFuncIcon(title: String): Int {
        // The hook runs before the built-in table, so a subclass can replace even a listed title's
        // icon, for example return its own ID for "PDF转Word".
        val id = getCustomFuncIcon(title)
        if (id != 0) {
            return id
        }
        // Matching is exact string equality, so titles such as "身份证（正面）" must use the same
        // full-width brackets, and any unlisted title falls through to 0.
        return when (title) {
            // 文档转化
            "PDF转图片" -> R.drawable.ic_doc_pdf_img
            "Word转图片" -> R.drawable.ic_doc_word_img
            "PDF转Word" -> R.drawable.ic_doc_pdf_word
            "Excel转PDF" -> R.drawable.ic_doc_excel_pdf
            "PDF转Excel" -> R.drawable.ic_doc_pdf_excel
            "Word转PDF" -> R.drawable.ic_doc_word_pdf
            "图片转PDF" -> R.drawable.ic_doc_img_pdf
            "PDF转PPT" -> R.drawable.ic_doc_pdf_ppt
            "PDF转换" -> R.drawable.storage_ic_doc
            // 识别
            "菜品识别" -> R.drawable.icon_recog_caiping
            "红酒识别" -> R.drawable.icon_recog_wine
            "地标识别" -> R.drawable.icon_recog_landmark
            "货币识别" -> R.drawable.icon_recog_currency
            "果蔬识别" -> R.drawable.icon_recog_fruits
            "通用物体识别和场景识别" -> R.drawable.icon_recog_tongti
            "品牌Logo识别" -> R.drawable.icon_recog_logo
            "动物识别" -> R.drawable.storage_ic_dwsb
            "植物识别" -> R.drawable.storage_ic_zwsb
            // 证件识别
            "户口本" -> R.drawable.icon_card_hukou
            "身份证（正面）" -> R.drawable.icon_card_shengfengzhen_zhen
            "身份证（反面）" -> R.drawable.icon_card_shengfengzhen_fan
            "营业执照" -> R.drawable.icon_card_yingyezhizhao
            "驾驶证" -> R.drawable.icon_card_jiashi
            "银行卡" -> R.drawable.icon_card_yinghang
            "行驶证" -> R.drawable.icon_card_xinshizheng
            // 计数
            "圆木" -> R.drawable.icon_count_yuanmu
            "珍珠" -> R.drawable.icon_count_zhenzhu
            "竹签" -> R.drawable.icon_count_yaqian
            "药丸" -> R.drawable.icon_count_yaowan
            "螺丝" -> R.drawable.icon_count_bolt
            "螺母" -> R.drawable.icon_count_nut
            "轮扣" -> R.drawable.icon_count_lunkou
            "钢筋" -> R.drawable.icon_count_gangjin
            "钢管" -> R.drawable.icon_count_gangguan
            "智能去水印" -> R.drawable.ic_feat_znqsy
            "图片去水印" -> R.drawable.ic_feat_tpqsy
            "发票验真" -> R.drawable.ic_feat_fpyz
            "海拔测量" -> R.drawable.ic_feat_hbcl
            "亲戚关系计算" -> R.drawable.storage_ic_relative
            "拍错题" -> R.drawable.storage_ic_pct
            "拍笔记" -> R.drawable.storage_ic_pbj
            "测亩仪" -> R.drawable.storage_ic_cmy
            "错题整理" -> R.drawable.storage_ic_ctzl
            "题目搜索" -> R.drawable.storage_ic_tmss
            // 拍照相关
            "拍照测距" -> R.drawable.home_ic_ceju
            "拍照测高" -> R.drawable.storage_ic_cegao
            "拍照识物" -> R.drawable.storage_ic_object
            "拍照翻译" -> R.drawable.storage_ic_trans
            "文件扫描" -> R.drawable.home_ic_wenjian
            "证件扫描" -> R.drawable.storage_ic_id
            "文字识别" -> R.drawable.storage_ic_text
            "擦除手写" -> R.drawable.storage_ic_cachu
            "震动除尘" -> R.drawable.storage_ic_zhendong
            "录音翻译" -> R.drawable.storage_ic_lyfy
            "扫描计数" -> R.drawable.storage_ic_amount
            "面积测量" -> R.drawable.storage_ic_area
            "长度测量" -> R.drawable.storage_ic_length
            "噪音计算" -> R.drawable.storage_ic_fenbei
            // 批改功能
            "数学作业批改" -> R.drawable.storage_ic_shuxue
            "英语作文批改（初中）" -> R.drawable.storage_ic_czyy
            "英语作文批改（小学）" -> R.drawable.storage_ic_xxyy
            "英语作文批改（高中）" -> R.drawable.storage_ic_gzyy
            "作业批改" -> R.drawable.storage_ic_pigai
            else -> 0
        }
    }

    /**
     * 获取大型功能所对应的背景图
     */
    fun getBigFuncIcon(title: String): Int {
        // Same hook-first order as getFuncIcon; a zero from the hook falls back to the table
        // below.
        val id = getCustomBigFuncIcon(title)
        if (id != 0) {
            return id
        }
        // Only two titles have built-in backgrounds; every other title yields 0 unless the hook
        // supplies one.
        return when (title) {
            "文件扫描" -> R.drawable.icon_big_func_bg_1
            "拍照测距" -> R.drawable.icon_big_func_bg_2
            else -> 0
        }
    }

    /**
     * 获取工具ICON
     */
    fun getToolIcon(title: String?): Int {
        // Only this lookup accepts null; a null or empty title returns 0 before the hook runs, so
        // overrides never receive one.
        if (title.isNullOrEmpty()) {
            return 0
        }
        // Past the null check, title is smart-cast to String for the non-null hook parameter.
        val id = getCustomToolIcon(title)
        if (id != 0) {
            return id
        }
        // Document conversions here use the tool_ic_ drawables rather than the ones getFuncIcon
        // returns for the same titles, and "证件扫描" maps to the same drawable in both tables.
        return when (title) {
            // 工具
            "PDF转Word" -> R.drawable.tool_ic_doc_pdf_word
            "PDF转Excel" -> R.drawable.tool_ic_doc_pdf_excel
            "PDF转PPT" -> R.drawable.tool_ic_doc_pdf_ppt
            "PDF转图片" -> R.drawable.tool_ic_doc_pdf_img
            "Word转PDF" -> R.drawable.tool_ic_doc_word_pdf
            "Word转图片" -> R.drawable.tool_ic_doc_word_img
            "图片转PDF" -> R.drawable.tool_ic_doc_img_pdf
            "Excel转PDF" -> R.drawable.tool_ic_doc_excel_pdf
            "拍照测距" -> R.drawable.storage_ic_ceju
            "文件扫描" -> R.drawable.storage_ic_file
            "证件扫描" -> R.drawable.storage_ic_id
            else -> 0
        }
    }

    /**
     * Returning 0 means no override, so a subclass cannot use 0 to hide a built-in icon; the table
     * result is used instead.
     */
    open fun getCustomToolIcon(title: String): Int {
        return 0
    }

    /**
     * Consulted by getFuncIcon; same zero-means-fall-back contract as getCustomToolIcon.
     */
    open fun getCustomFuncIcon(title: String): Int {
        return 0
    }

    /**
     * Consulted by getBigFuncIcon; same zero-means-fall-back contract.
     */
    open fun getCustomBigFuncIcon(title: String): Int {
        return 0
    }
}
