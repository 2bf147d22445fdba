/*
 * Hosts a feature screen whose parameters arrive through ARouter injection, either as separate
 * fields or as one feature record. onCreate locks the screen to portrait and injects. When no
 * record was injected, it builds one from JSON or from the separate fields. Then, if the record
 * names a different non-empty type, it copies the record's values back over the separate fields so
 * both agree.
 */
package com.lib.bizcommon.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.bizcommon.bean.FeatureEntryData
import app.util4.GsonUtils
import kotlin.jvm.JvmField

open class FeatureEntryActivity : ImmersiveActivity() {

    @JvmField
    @Autowired(name = "key_type")
    var type: String? = null

    @JvmField
    @Autowired(name = "tabType")
    var tabType: String? = null

    @JvmField
    @Autowired(name = "key_group_name")
    var groupName: String? = null

    @JvmField
    @Autowired(name = "key_group")
    var group: String? = null

    @JvmField
    @Autowired(name = "key_statistics_type")
    var statisticsType: String? = null

    @JvmField
    @Autowired(name = "featureData")
    var featureData: FeatureEntryData? = null

    /**
     * Shares the "featureData" key with the typed field above; onCreate parses it only when that
     * typed field is still null.
     */
    @JvmField
    @Autowired(name = "featureData")
    var featureDataJson: String? = null

    @JvmField
    @Autowired(name = "uri")
    var uri: String? = null

    @JvmField
    @Autowired(name = "key_feature_name")
    var featureName: String? = null

    @JvmField
    @Autowired(name = "key_model")
    var model: String? = null

    @JvmField
    @Autowired(name = "key_unit")
    var unit: String? = null

    fun applyFeatureData(feature: FeatureEntryData) {
        this.group = feature.groupType
        this.groupName = feature.groupName
        this.featureName = feature.featureName
        this.type = feature.type
        this.statisticsType = feature.statisticsType
        this.tabType = feature.tabType
        this.model = feature.model
        this.unit = feature.unit
    }

    fun getFeatureData(): FeatureEntryData {
        return featureData ?: FeatureEntryData()
    }

    /**
     * Reads the name from the record, not from the featureName field, and gives an empty string
     * when either is null.
     */
    fun getFeatureNameOrEmpty(): String {
        return featureData?.featureName.orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ARouter.getInstance().inject(this)
        if (featureData == null) {
            if (featureDataJson.isNullOrEmpty()) {
                featureData = FeatureEntryData(group, groupName, featureName, type,
                        model, unit, statisticsType, tabType)
            } else {
                featureData = GsonUtils.fromJson(featureDataJson!!, FeatureEntryData::class.java)
            }
        }
        val clickFeature = featureData
        // Example: an injected type "a" with a record type "b" overwrites the fields, so type
        // becomes "b"; a record built from the fields has the same type and is skipped.
        if (clickFeature != null && !clickFeature.type.isNullOrEmpty()
                        && clickFeature.type != type) {
            applyFeatureData(clickFeature)
        }
    }
}
