/*
 * Holds the shared status codes put in replies to H5 bridge calls.
 */
package com.lib.webbridge.constant

/**
 * 定义仅与H5进行交互通信通用的状态码
 */
interface ResponseCode {

    /**
     * Each value is distinct, so a reply's code names exactly one case; only the invalid-params
     * code is negative.
     */
    companion object {

        /**
         * 通用成功代码
         */
        const val CODE_SUCCESS = 200

        /**
         * 通用失败代码
         */
        const val CODE_ERROR = 400

        /**
         * 通用参数无效（未提供或错误）代码
         */
        const val CODE_INVALID_PARAMS = -100

        /**
         * 无效method名称
         */
        const val CODE_METHOD_NOT_FOUND = 404

        /**
         * 特定操作需要的条件未满足或当前状态不允许该操作
         */
        const val CODE_BIZ_ERROR = 401
    }

}
