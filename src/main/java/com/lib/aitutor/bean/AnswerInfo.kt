/*
 * Carries one recognized question together with its answer, explanation, step, knowledge points,
 * coordinates and check state in mutable, nullable fields. The custom equals and hashCode cover
 * all nine fields and compare both arrays by content, so two instances filled with the same values
 * match as map keys or set members. Because the fields stay mutable, changing one after an
 * instance is stored in a hashed collection changes its hash.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class AnswerInfo {
    /**
     * 识别到的题目
     */
    var question: String? = ""

    /**
     * 解答答案
     */
    var answer: String? = ""

    /**
     * 解答讲解过程
     */
    var analysis: String? = ""

    /**
     * 第几段
     */
    var step: Step? = null

    /**
     * 知识点List
     */
    var knowledge: Array<String>? = arrayOf()

    /**
     * [position.size]==4 表示步骤，position.size==8 表示解题 position表示坐标，最多只会有4个或8个元素
     * [correct]用来区分当前题目正确的状态  0  未去校验  1 表示校验正确 -1 表示校验错误
     */
    var position: FloatArray? = null
    var correct = 0
    var no = 0
    var finish: Boolean? = false

    /**
     * Arrays are compared with contentEquals, not by reference; for example two separate
     * floatArrayOf(1f, 2f, 3f, 4f) positions count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnswerInfo

        if (no != other.no) return false
        if (question != other.question) return false
        if (answer != other.answer) return false
        if (analysis != other.analysis) return false
        if (step != other.step) return false
        // A null array only equals null, so an empty array and null differ.
        if (knowledge != null) {
            if (other.knowledge == null) return false
            if (!knowledge.contentEquals(other.knowledge)) return false
        } else if (other.knowledge != null) return false
        if (position != null) {
            if (other.position == null) return false
            if (!position.contentEquals(other.position)) return false
        } else if (other.position != null) return false
        if (correct != other.correct) return false
        if (finish != other.finish) return false

        return true
    }

    override fun hashCode(): Int {
        var result = no
        result = 31 * result + (question?.hashCode() ?: 0)
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + (analysis?.hashCode() ?: 0)
        result = 31 * result + (step?.hashCode() ?: 0)
        result = 31 * result + (knowledge?.contentHashCode() ?: 0)
        result = 31 * result + (position?.contentHashCode() ?: 0)
        result = 31 * result + correct
        result = 31 * result + (finish?.hashCode() ?: 0)
        return result
    }
}
