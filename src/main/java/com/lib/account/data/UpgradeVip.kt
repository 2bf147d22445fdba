/*
 * Describes one VIP upgrade offer and can turn it into BridgeParams or carry it through Android
 * parcels. The parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * adding or reordering a property means changing both together. equals and hashCode are written by
 * hand so that payTypeList is compared and hashed by its contents.
 */
package com.lib.account.data

import bridge.BridgeParams
import json.FileListParam
import android.os.Parcel
import android.os.Parcelable
import com.lib.base.annotation.NotProguard

@NotProguard
public data class UpgradeVip constructor(
        var vipPlan: String? = "",
        var vipType: Int = 0,
        var title: String? ="",
        var subTitle: String? = "",
        var price: Double = 0.0,
        var originalPrice: Double = 0.0,
        var priceDesc: String? = "",
        var desc: String? = "",
        var corner: String? = "",
        var payBtn: String? = "",
        var payTypeList: Array<String>? = null
) : Parcelable {

    /**
     * Copies every property under its own name: numbers go through putNumber and strings through
     * put.
     */
    public fun toJsonObject(): BridgeParams {
        val json: BridgeParams = BridgeParams()
        json.put("vipPlan", vipPlan)
        json.putNumber("vipType", vipType)
        json.put("title", title)
        json.put("subTitle", subTitle)
        json.putNumber("price", price)
        json.putNumber("originalPrice", originalPrice)
        json.put("priceDesc", priceDesc)
        json.put("desc", desc)
        json.put("corner", corner)
        json.put("payBtn", payBtn)

        // The payTypeList key is always put, with nothing added to it when the array is null.
        val payTypes = FileListParam()
        payTypeList?.forEach { payTypes.add(it) }
        json.putElement("payTypeList", payTypes)
        return json;
    }

    /**
     * Reads in the same order writeToParcel writes. Null strings come back as null, and
     * createStringArray returns null for a null array.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArray()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vipPlan)
        parcel.writeInt(vipType)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeDouble(price)
        parcel.writeDouble(originalPrice)
        parcel.writeString(priceDesc)
        parcel.writeString(desc)
        parcel.writeString(corner)
        parcel.writeString(payBtn)
        // The array is written last to match createStringArray at the end of the parcel
        // constructor.
        parcel.writeStringArray(payTypeList)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so null or any other type gives false.
        if (UpgradeVip::class.java != other?.javaClass) return false

        other as UpgradeVip

        if (vipPlan != other.vipPlan) return false
        if (vipType != other.vipType) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (price != other.price) return false
        if (originalPrice != other.originalPrice) return false
        if (priceDesc != other.priceDesc) return false
        if (desc != other.desc) return false
        if (corner != other.corner) return false
        if (payBtn != other.payBtn) return false
        // A null array only equals a null array. Two non-null arrays match when they hold equal
        // strings in the same order.
        val payTypeList = this.payTypeList
        if (payTypeList != null) {
            val otherPayTypeList = other.payTypeList ?: return false
            if (!payTypeList.contentEquals(otherPayTypeList)) return false
        } else if (other.payTypeList != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes properties by multiplying by 31, counts null as 0 and hashes the array by content,
        // so equal objects hash equally. For example, with vipPlan null and vipType 2, result goes
        // from 0 to 31*0+2 = 2.
        var result = vipPlan?.hashCode() ?: 0
        result = 31 * result + vipType
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + (priceDesc?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (corner?.hashCode() ?: 0)
        result = 31 * result + (payBtn?.hashCode() ?: 0)
        result = 31 * result + (payTypeList?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Android uses this to rebuild instances from parcels; newArray returns an array of nulls for
     * the framework to fill.
     */
    public companion object CREATOR : Parcelable.Creator<UpgradeVip> {
        override fun createFromParcel(parcel: Parcel): UpgradeVip {
            return UpgradeVip(parcel)
        }

        override fun newArray(size: Int): Array<UpgradeVip?> {
            return arrayOfNulls(size)
        }
    }

}
