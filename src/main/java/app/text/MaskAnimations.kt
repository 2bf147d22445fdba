/*
 * Maps a correction type string or a numeric mask type to a pair of display title and Lottie
 * animation asset path. getMaskInfo checks maskType first and consults the type string only when
 * maskType matches no case; isSupportedType tests membership in the four-entry type array.
 */
package app.text

// 支持的type
val correctionTypes = arrayOf(
    "QUESTION_ANSWER",
    "HOMEWORK_CORRECTION",
    "ARITHMETIC_CORRECTION",
    "WRITING_CORRECTION"
)

// 多学科题目智能解析
const val questionAnswerTitle = "多学科题目智能解析"
const val questionAnswerAnimation = "lottie/ex_ptdy/data.json"

// 多学科作业快速批改
const val homeworkCorrectionTitle = "多学科作业快速批改"
const val homeworkCorrectionAnimation = "lottie/ex_zypg/data.json"

// 数学口算判断对错
const val arithmeticCorrectionTitle = "数学口算判断对错"
const val arithmeticCorrectionAnimation = "lottie/ex_kspg/data.json"

// 文科作文批改润色
const val writingCorrectionTitle = "文科作文批改润色"
const val writingCorrectionAnimation = "lottie/ex_zwpg/data.json"

// 点赞动画
const val likeTitle = "点赞动画"
const val likeAnimation = "lottie/dianzan/data.json"


/**
 * A null type returns false, since the array holds no null entry.
 */
fun isSupportedType(type: String?): Boolean = type in correctionTypes

fun getMaskInfo(type: String?, maskType: Int): Pair<String, String>? {
    val maskInfo: Pair<String, String>? = when (maskType) {
        // Both 1 and 2 map to the question-answer pair; any other unlisted number yields null here
        // and defers to type.
        1, 2 -> questionAnswerTitle to questionAnswerAnimation
        3 -> homeworkCorrectionTitle to homeworkCorrectionAnimation
        4 -> writingCorrectionTitle to writingCorrectionAnimation
        5 -> arithmeticCorrectionTitle to arithmeticCorrectionAnimation
        else -> null
    }

    // For example, maskType 9 with type "WRITING_CORRECTION" falls through to this branch and
    // returns the writing title and animation.
    return maskInfo ?: when (type) {
        "QUESTION_ANSWER" -> questionAnswerTitle to questionAnswerAnimation
        "HOMEWORK_CORRECTION" -> homeworkCorrectionTitle to homeworkCorrectionAnimation
        "ARITHMETIC_CORRECTION" -> arithmeticCorrectionTitle to arithmeticCorrectionAnimation
        "WRITING_CORRECTION" -> writingCorrectionTitle to writingCorrectionAnimation
        else -> null
    }
}
