/*
 * Groups compile-time MMKV key strings for privacy consent flags, trial settings, guide flags,
 * edited text, cached recognition and homework results, and remote config fetch time.
 */
package com.smart.scan.constant

/**
 * 默认的 mmkv 的 key 声明
 */
interface MMKVKey_Default {

    /**
     * Each value is a const and is inlined where it is used, so changing a string changes the
     * storage key, and data saved under the old string is no longer found.
     */
    companion object {
        // 升级会员弹窗的最后一次展示时间
        const val KEY_UPGRADE_VIP_LAST_SHOW_TIME = "key_upgrade_vip_last_show_time"

        // 隐私协议授权成功的 flag
        const val PERMISSION_PRIVACY_SUCCESS = "permission_privacy_success"

        //儿童隐私协议
        const val PERMISSION_KIDS_PRIVACY_SUCCESS = "permission_kids_privacy_success"

        //试用开始时间
        const val KEY_TRIAL_START_TIME = "key_trial_start_time"

        //试用开关
        const val KEY_TRIAL_SWITCH = "key_trial_switch"
        //试用时间
        const val KEY_TRIAL_TIME = "key_trial_time"
        //使用引导是否展示
        const val KEY_GUIDE_SHOW = "key_guide_show"

        //编辑后的文本
        const val KEY_EDITED_TEXT = "key_edited_text"

        //拍照计数结果缓存
        const val KEY_COUNT_RESULT_CACHE = "key_count_result_cache"

        //文本识别结果缓存
        const val KEY_TEXT_RESULT_CACHE = "key_text_result_cache"

        //计数引导是否已展示
        const val KEY_COUNT_GUIDE_HAS_SHOWN = "key_count_guide_has_shown"

        // 数学作业结果缓存
        const val KEY_HOMEWORK_MATH_RESULT_CACHE = "key_homework_math_result_cache"

        // 英语作业结果缓存
        const val KEY_HOMEWORK_EN_RESULT_CACHE = "key_homework_en_result_cache"

        /**
         * The stored key is the string value, not the constant name, so two constants with the
         * same value would read and overwrite one entry.
         */
        const val KEY_FETCH_REMOTE_CONFIG_TIME = "key_fetch_remote_config_time"
    }
}
