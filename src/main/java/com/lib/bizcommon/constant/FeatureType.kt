/*
 * Marks feature kinds with a runtime-retained annotation. Its companion holds the string
 * identifiers, each equal to its own constant name, as in HEALTH_BP = "HEALTH_BP".
 */
package com.lib.bizcommon.constant

/**
 * RUNTIME retention keeps the marker visible to reflection while the app runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureType {
    companion object {
        const val QUESTION_ANSWER = "QUESTION_ANSWER"
        const val HEALTH_BP = "HEALTH_BP"
        const val CHINESE_WRITING = "CHINESE_WRITING"
        const val ARITHMETIC_CORRECTION = "ARITHMETIC_CORRECTION"
        const val ENGLISH_WRITING = "ENGLISH_WRITING"
        const val WRITING_CORRECTION = "WRITING_CORRECTION"
        const val HEALTH_VISION = "HEALTH_VISION"
        const val HOMEWORK_CORRECTION = "HOMEWORK_CORRECTION"
        const val HEALTH_MEDICINE = "HEALTH_MEDICINE"
        const val HEALTH_HR = "HEALTH_HR"
        const val HEALTH_BO = "HEALTH_BO"
    }
}
