/*
 * Wraps a loose parameter map that describes a VIP upgrade offer. It can turn that map into a
 * Bundle with eleven fixed, typed keys, or hand the same map back for the JSON side.
 */
package com.lib.webbridge.data

import bridge.BridgeParams

import android.os.Bundle

import app.util.getDouble
import app.util.getInt
import app.util.getString
import app.util.getStringArray

import com.lib.base.annotation.NotProguard

@NotProguard
class BUpgradeVip(
    var upgradeVip: BridgeParams? = null,
) : IBridgeData {
    /**
     * Each key is read from the wrapped map through the app.util helpers and stored under the same
     * name with the matching Bundle type.
     */
    override fun toBundle(): Bundle = Bundle().apply {
        putString("vipPlan", upgradeVip.getString("vipPlan"))
        putInt("vipType", upgradeVip.getInt("vipType"))
        putString("title", upgradeVip.getString("title"))
        putString("subTitle", upgradeVip.getString("subTitle"))
        putDouble("price", upgradeVip.getDouble("price"))
        putDouble("originalPrice", upgradeVip.getDouble("originalPrice"))
        putString("priceDesc", upgradeVip.getString("priceDesc"))
        putString("desc", upgradeVip.getString("desc"))
        putString("corner", upgradeVip.getString("corner"))
        putString("payBtn", upgradeVip.getString("payBtn"))
        putStringArray("payTypeList", upgradeVip.getStringArray("payTypeList"))
    }

    /**
     * Returns the wrapped object itself, so edits by a caller reach this instance; with nothing
     * wrapped, a new empty BridgeParams is returned.
     */
    override fun toJsonObject() = upgradeVip ?: BridgeParams()
}
