/*
 * Numbers the homework mask kinds with distinct integers from 1 to 6, from single question (1) and
 * full page (2) up to writing (6), declared out of numeric order.
 */
package com.lib.bizcommon.constant

interface HomeworkMaskType {

    companion object {
        /**
         * 写作
         */
        const val WRITING = 6

        /**
         * 作业
         */
        const val HOMEWORK = 3

        /**
         * 作文
         */
        const val COMPOSTION = 4

        /**
         * 口算
         */
        const val ORAL_CALCULATION = 5

        /**
         * 全页
         */
        const val ALL_PAGE = 2

        /**
         * 单题
         */
        const val SIMPLE_QUESTION = 1
    }
}
