/*
 * Describes one feature entry with eight nullable string fields and converts it to a Parcel, to
 * BridgeParams and to a string map. The secondary constructor fills groupType and type from its
 * first argument and groupName and featureName from the name. It derives model by lowercasing the
 * type with the root locale, so ("STEP", "Steps") gives model "step". Parcel writing and reading
 * walk the fields in declaration order. toJsonObject and toOriginMap export the same eight values
 * under different key names.
 */
package com.lib.bizcommon.bean

import bridge.BridgeParams
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard
import java.util.Locale

@NotProguard
data class FeatureEntryData(
    var groupType: String? = "",
    var groupName: String? = "",
    var featureName: String? = "",
    var type: String? = "",
    var model: String? = "",
    var unit: String? = "",
    var statisticsType: String? = "",
    var tabType: String? = "",
) : Parcelable {

    // The third argument is stored as the unit; statisticsType and tabType keep their defaults.
    constructor(
        type: String,
        name: String,
        tabType: String? = null,
    ) : this(
        groupType = type,
        groupName = name,
        featureName = name,
        type = type,
        model = type.lowercase(Locale.ROOT),
        unit = tabType,
    )

    /**
     * Reads eight strings positionally, in the exact order writeToParcel writes them. Adding,
     * removing or reordering a field must change both places, or values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Named CREATOR so Android's Parcelable machinery can find the factory that rebuilds instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FeatureEntryData> {

        override fun createFromParcel(parcel: Parcel): FeatureEntryData {
            return FeatureEntryData(parcel)
        }

        override fun newArray(size: Int): Array<FeatureEntryData?> {
            return arrayOfNulls<FeatureEntryData>(size)
        }
    }

    /**
     * Returns 0 because the entry holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Uses the property names as keys and passes nullable values to BridgeParams unchanged.
     */
    fun toJsonObject(): BridgeParams {
        return BridgeParams().apply {
            put("groupType", groupType)
            put("groupName", groupName)
            put("featureName", featureName)
            put("type", type)
            put("model", model)
            put("unit", unit)
            put("statisticsType", statisticsType)
            put("tabType", tabType)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupType)
        parcel.writeString(groupName)
        parcel.writeString(featureName)
        parcel.writeString(type)
        parcel.writeString(model)
        parcel.writeString(unit)
        parcel.writeString(statisticsType)
        parcel.writeString(tabType)
    }

    /**
     * Replaces nulls with empty strings, so all eight keys are always present. Seven keys use the
     * key_ prefix, while tabType keeps its plain name.
     */
    fun toOriginMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            put("key_group", groupType ?: "")
            put("key_group_name", groupName ?: "")
            put("key_feature_name", featureName ?: "")
            put("key_type", type ?: "")
            put("key_model", model ?: "")
            put("key_unit", unit ?: "")
            put("key_statistics_type", statisticsType ?: "")
            put("tabType", tabType ?: "")
        }
    }
}
