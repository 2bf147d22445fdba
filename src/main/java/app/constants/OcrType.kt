/*
 * Defines string identifiers for recognition, counting, certificate, homework and conversion
 * feature types, along with helpers that classify them. toCategory groups specific types such as
 * COUNT_PEARL or CERT_BANK under the parent types COUNT, RECOG, CERT, DOC and HOMEWORK.
 * getCategoryDescription passes that parent to getDescription to get a Chinese display label. The
 * predicates test either membership in a fixed set or the COUNT_ prefix, and resolveCountType
 * rewrites a count type based on a model name. Every function accepts null.
 */
package app.constants

import kotlin.jvm.JvmStatic

/**
 * 类型定义常量，方便类型检查。
 */
object OcrType {
    const val COUNT = "COUNT"
    const val DOC = "DOC"
    const val ACRE = "ACRE"
    const val AREA = "AREA"
    const val ALTITUDE = "ALTITUDE"
    const val AUDIO_TRANS = "AUDIO_TRANS"
    const val CERT = "CERT"
    const val FILE = "FILE"
    const val HANDWRITE = "HANDWRITE"
    const val IMAGE_WATERMARK = "IMAGE_WATERMARK"
    const val IMAGE_WATERMARK_SMART = "IMAGE_WATERMARK_SMART"
    const val MEASURE = "MEASURE"
    const val PAPER = "PAPER"
    const val PDF = "PDF"
    const val INVOICE_VERIFY = "INVOICE_VERIFY"
    const val QUESTION_SEARCH = "QUESTION_SEARCH"
    const val RECOG = "RECOG"
    const val COUNT_ROUND_LOG = "COUNT_ROUND_LOG"
    const val COUNT_STEEL_TUBE = "COUNT_STEEL_TUBE"
    const val COUNT_PILL = "COUNT_PILL"
    const val COUNT_NUT = "COUNT_NUT"
    const val COUNT_BAMBOO_STICK = "COUNT_BAMBOO_STICK"
    const val COUNT_BOLT = "COUNT_BOLT"
    const val COUNT_BY_YOLO5_REBAR = "COUNT_BY_YOLO5_REBAR"
    const val COUNT_BY_YOLO4 = "COUNT_BY_YOLO4"
    const val RECOG_SCENE = "RECOG_SCENE"
    const val RECOG_ANIMAL_REAL = "RECOG_ANIMAL_REAL"
    const val RECOG_CURRENCY = "RECOG_CURRENCY"
    const val RECOG_FRUIT = "RECOG_FRUIT"
    const val RECOG_PLANT_REAL = "RECOG_PLANT_REAL"
    const val RECOG_FOOD = "RECOG_FOOD"
    const val RECOG_WINE = "RECOG_WINE"
    const val RECOG_LANDMARK = "RECOG_LANDMARK"
    const val RECOG_LOGO = "RECOG_LOGO"
    const val CERT_VEHICLE = "CERT_VEHICLE"
    const val CERT_ID2 = "CERT_ID2"
    const val CERT_BUSINESS = "CERT_BUSINESS"
    const val CERT_HOUSEHOLD = "CERT_HOUSEHOLD"
    const val DOC_PDF_WORD = "DOC_PDF_WORD"
    const val DOC_PDF_EXCEL = "DOC_PDF_EXCEL"
    const val DOC_PDF_PPT = "DOC_PDF_PPT"
    const val DOC_PDF_IMG = "DOC_PDF_IMG"
    const val DOC_EXCEL_PDF = "DOC_EXCEL_PDF"
    const val DOC_WORD_PDF = "DOC_WORD_PDF"
    const val HOMEWORK_EN_1 = "HOMEWORK_EN_1"
    const val HOMEWORK_EN_2 = "HOMEWORK_EN_2"
    const val HOMEWORK_EN_3 = "HOMEWORK_EN_3"
    const val HOMEWORK_MATH = "HOMEWORK_MATH"
    const val CERT_ID = "CERT_ID"
    const val CERT_BANK = "CERT_BANK"
    const val CERT_DRIVER = "CERT_DRIVER"
    const val COUNT_PEARL = "COUNT_PEARL"
    const val COUNT_REBAR = "COUNT_REBAR"
    const val COUNT_LUNKOU = "COUNT_LUNKOU"
    const val WORD = "WORD"
    const val WRONG_QUESTION = "WRONG_QUESTION"
    const val WRONG_QUESTION_TIDY = "WRONG_QUESTION_TIDY"
    const val TRANS = "TRANS"
    const val DOC_WORD_IMG = "DOC_WORD_IMG"
    const val HOMEWORK = "HOMEWORK"

    /**
     * Maps a type to its Chinese label. Null, and any type not listed here, such as
     * QUESTION_SEARCH or RECOG_WINE, gives an empty string. The two YOLO count types share the
     * generic COUNT label.
     */
    @JvmStatic
    fun getDescription(type: String?): String {
        if (type == null) return ""
        return when (type) {
            COUNT, COUNT_BY_YOLO4, COUNT_BY_YOLO5_REBAR -> "扫描计数"
            DOC -> "文档转换"
            ACRE -> "测亩仪"
            AREA -> "面积测量"
            CERT -> "证件扫描"
            FILE -> "文件扫描"
            WORD -> "文字识别"
            // Both ID types reach this branch, so the inner check picks the front-side label for
            // CERT_ID and the back-side label for CERT_ID2.
            CERT_ID, CERT_ID2 -> if (type == CERT_ID) "身份证（正面）" else "身份证（反面）"
            PDF -> "图片转PDF"
            MEASURE -> "拍照测距"
            RECOG -> "拍照识物"
            TRANS -> "拍照翻译"
            HANDWRITE -> "擦除手写"
            DOC_WORD_PDF -> "Word转PDF"
            DOC_PDF_WORD -> "PDF转Word"
            HOMEWORK -> "作业批改"
            HOMEWORK_EN_1 -> "英语作文批改（小学）"
            HOMEWORK_EN_2 -> "英语作文批改（初中）"
            HOMEWORK_EN_3 -> "英语作文批改（高中）"
            HOMEWORK_MATH -> "数学作业批改"
            COUNT_REBAR -> "钢筋"
            COUNT_BAMBOO_STICK -> "竹签"
            COUNT_ROUND_LOG -> "圆木"
            DOC_PDF_EXCEL -> "PDF转Excel"
            DOC_PDF_PPT -> "PDF转PPT"
            DOC_PDF_IMG -> "PDF转图片"
            DOC_EXCEL_PDF -> "Excel转PDF"
            DOC_WORD_IMG -> "Word转图片"
            COUNT_PEARL -> "珍珠"
            RECOG_FRUIT -> "水果识别"
            RECOG_FOOD -> "菜品识别"
            RECOG_SCENE -> "通用物体识别和场景识别"
            RECOG_LOGO -> "品牌Logo识别"
            CERT_HOUSEHOLD -> "户口本"
            CERT_BUSINESS -> "营业执照"
            COUNT_NUT -> "螺母"
            COUNT_PILL -> "药丸"
            COUNT_STEEL_TUBE -> "钢管"
            COUNT_BOLT -> "螺丝"
            COUNT_LUNKOU -> "轮扣"
            CERT_DRIVER -> "驾驶证"
            CERT_BANK -> "银行卡"
            CERT_VEHICLE -> "行驶证"
            else -> ""
        }
    }

    /**
     * True for image-to-PDF and the listed conversions to or from PDF, but not for DOC_PDF_IMG.
     * Null is never in the array, so null gives false.
     */
    @JvmStatic
    fun isPdfConversion(type: String?): Boolean {
        return arrayOf(PDF, DOC_PDF_WORD, DOC_PDF_EXCEL, DOC_PDF_PPT, DOC_WORD_PDF, DOC_EXCEL_PDF)
            .contains(type)
    }

    /**
     * Labels a type by its parent category. For example, COUNT_PEARL becomes COUNT and gets the
     * generic counting label instead of its own item label. Types that toCategory passes through
     * unchanged get their own label.
     */
    @JvmStatic
    fun getCategoryDescription(type: String?): String {
        return getDescription(toCategory(type))
    }

    /**
     * Unlike isPdfConversion, this set includes both to-image conversions and excludes plain PDF.
     */
    @JvmStatic
    fun isDocConversion(type: String?): Boolean {
        return arrayOf(
            DOC_PDF_WORD,
            DOC_PDF_EXCEL,
            DOC_PDF_PPT,
            DOC_PDF_IMG,
            DOC_WORD_PDF,
            DOC_EXCEL_PDF,
            DOC_WORD_IMG
        ).contains(type)
    }

    fun isWrongQuestion(type: String?): Boolean {
        return type == WRONG_QUESTION
    }

    fun isQuestionSearch(type: String?): Boolean {
        return type == QUESTION_SEARCH
    }

    /**
     * Matches only by prefix, so any string starting with COUNT_ passes, even one not declared
     * here. The bare COUNT category gives false.
     */
    fun isCountType(type: String?): Boolean {
        return type != null && type.startsWith("COUNT_")
    }

    /**
     * Collapses a specific type into its parent. Parent types and unknown strings pass through
     * unchanged, and null becomes an empty string. PDF maps to DOC here, even though it is not a
     * DOC_ constant.
     */
    @JvmStatic
    fun toCategory(type: String?): String {
        return when (type) {
            COUNT_BY_YOLO4, COUNT_BY_YOLO5_REBAR,
            COUNT_REBAR, COUNT_ROUND_LOG, COUNT_BAMBOO_STICK, COUNT_PEARL,
            COUNT_NUT, COUNT_BOLT, COUNT_PILL, COUNT_STEEL_TUBE, COUNT_LUNKOU -> COUNT
            RECOG_FRUIT, RECOG_FOOD, RECOG_SCENE, RECOG_LOGO,
            RECOG_WINE, RECOG_LANDMARK,
            RECOG_CURRENCY -> RECOG
            CERT_ID, CERT_ID2, CERT_HOUSEHOLD, CERT_BUSINESS, CERT_VEHICLE, CERT_DRIVER, CERT_BANK -> CERT
            PDF, DOC_WORD_PDF, DOC_WORD_IMG, DOC_PDF_WORD, DOC_PDF_EXCEL, DOC_PDF_PPT, DOC_PDF_IMG, DOC_EXCEL_PDF -> DOC
            HOMEWORK_EN_1,
            HOMEWORK_EN_2,
            HOMEWORK_EN_3,
            HOMEWORK_MATH -> HOMEWORK
            RECOG -> RECOG
            else -> type ?: ""
        }
    }

    @JvmStatic
    fun resolveCountType(type: String?, model: String?): String {
        // Non-count types are returned as they are, and null becomes an empty string.
        if (type == null || !type.startsWith("COUNT_")) return type ?: ""
        // With a null or empty model, the requested count type is kept.
        if (model.isNullOrEmpty()) return type

        // Only the model is upper-cased for the substring test. So COUNT_BY_YOLO5_REBAR with model
        // yolo5 stays unchanged, while COUNT_PEARL with model yolo4 becomes COUNT_BY_YOLO4.
        return if (type.contains(model.uppercase())) type else "COUNT_BY_$model".uppercase()
    }
}
