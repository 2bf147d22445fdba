/*
 * Saves feedback configuration as JSON under one preference key and reads it back to find the
 * option list for a feature type, re-parsing the stored JSON on every lookup.
 */
package com.lib.bizcommon.repo

import app.util4.GsonUtils
import app.util4.PreferenceStore
import com.lib.bizcommon.bean.FeedbackConfigData

class FeedbackRepo {

    companion object {
        val instance: FeedbackRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedbackRepo()
        }
    }

    fun saveConfig(data: FeedbackConfigData) {
        PreferenceStore.putString("feedback", "key_config", GsonUtils.convert2Json(data))
    }

    fun hasFeatureOptions(featureType: String?) = !getFeatureList(featureType).isNullOrEmpty()

    fun getFeatureList(featureType: String?): List<String> {
        // Only the first option with a matching featureType counts; a null config, no match or a
        // null list gives an empty list.
        return getConfig()?.options?.filter { it.featureType == featureType }?.getOrNull(0)?.list.orEmpty()
    }

    fun getConfig(): FeedbackConfigData? = GsonUtils.fromJson<FeedbackConfigData>(PreferenceStore.getString("feedback", "key_config", ""), FeedbackConfigData::class.java)

}
