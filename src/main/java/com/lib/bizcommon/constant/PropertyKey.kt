/*
 * Shared string constants kept in a companion object, so they are read as PropertyKey.MODEL and
 * similar without implementing the interface. Being const val, each value is inlined wherever it
 * is used.
 */
package com.lib.bizcommon.constant

interface PropertyKey {
    companion object {
        const val MODEL = "key_model"
        const val PAGE_TAG = "pageTag"

        const val FEATURE_NAME = "key_feature_name"
        const val ACTIVE_TIME = "activeTime"
        const val IMAGES = "images"
        const val FEATURE_DATA = "featureData"
        const val PERSON_DATA = "personData"
        const val SIGNS = "signs"
        const val TARGET_LINK = "targetLink"

        const val PAGE_FROM = "pageFrom"
        const val CHECK_VIP = "key_check_vip"
        const val NEED_RESULT = "needResult"
        const val TAB_TYPE = "tabType"
        const val LAUNCH_COUNT = "launchCount"
        const val RESULT_BEAN = "resultBean"
        const val FILE_DATA = "fileData"
        const val CLEAR_ACT_TASK = "clearActTask"

        const val GROUP_NAME = "key_group_name"
        const val UNIT = "key_unit"
        const val EXTRAS = "extras"
        const val AR_MEASURE_TYPE = "measureType"

        const val STATISTICS_TYPE = "key_statistics_type"
        const val GROUP_TYPE = "key_group"
        const val KEY_CMD = "key_cmd"

        const val TYPE = "key_type"
        const val RESULT_ID = "resultId"
        const val MEDIA_TYPE = "mediaType"
        /**
         * FEATURE_NAME_2 holds "featureName" while FEATURE_NAME holds "key_feature_name", so a
         * value stored under one name cannot be read back with the other.
         */
        const val FEATURE_NAME_2 = "featureName"
        const val URI = "uri"
        const val IMAGE_PATH = "imagePath"

        const val DEEPLINK_OBJECT_KEY = "deeplink_object_key"
        const val KEY_MAX = "key_max"
        const val NATIVE = "native"
        const val SRC_EXT = "srcExt"
        const val NOT_USED = "notUsed"

        /**
         * TYPE, MODEL, UNIT, GROUP_NAME, GROUP_TYPE and STATISTICS_TYPE each have a _2 twin whose
         * value drops the "key_" prefix or is written in camelCase. The two names in each pair
         * match different strings and are not interchangeable.
         */
        const val TYPE_2 = "type"
        const val MODEL_2 = "model"
        const val UNIT_2 = "unit"
        const val GROUP_NAME_2 = "groupName"
        const val GROUP_TYPE_2 = "groupType"
        const val STATISTICS_TYPE_2 = "statisticsType"
    }
}
