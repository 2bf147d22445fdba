/*
 * Carries a user's profile and VIP fields over the web bridge and writes them to a Bundle or a
 * BridgeParams under the same keys. When a uid is missing, construction fills it from the
 * statistics service, so both outputs use the resolved value. A nested upgrade offer is converted
 * by BUpgradeVip's own methods.
 */
package com.lib.webbridge.data

import bridge.BridgeParams

import android.os.Bundle

import app.service.ServiceLocator

import com.lib.base.annotation.NotProguard

@NotProguard
data class BUserInfo(
    var uid: String? = "",
    val userNo: String? = "",
    val phone: String? = "",
    val encodePhone: String? = "",
    val passid: Int = 0,
    val avatar: String? = "",
    val nickname: String? = "",
    val vipPlan: String? = "",
    val vipStatus: Int = 0,
    val vipStartDate: String? = "",
    val vipEndDate: String? = "",
    val ticket: String? = "",
    val upgradeVip: BUpgradeVip? = null,
) : IBridgeData {
    /**
     * Only uid is declared var, which lets this block replace it; the block also runs for copy(),
     * so a copy given an empty or null uid gets the fallback again.
     */
    init {
        // Without a uid, fall back to the one held by the statistics service
        if (uid.isNullOrEmpty()) {
            uid = ServiceLocator.getStatisticsService().get50Uid()
        }
    }

    override fun toBundle(): Bundle = Bundle().apply {
        putString("uid", uid)
        putString("userNo", userNo)
        putString("phone", phone)
        putString("encodePhone", encodePhone)
        putInt("passid", passid)
        putString("avatar", avatar)
        putString("nickname", nickname)
        putString("vipPlan", vipPlan)
        putInt("vipStatus", vipStatus)
        putString("vipStartDate", vipStartDate)
        putString("vipEndDate", vipEndDate)
        putString("ticket", ticket)
        // When no upgrade offer is set, the key is still written, holding null.
        putBundle("upgradeVip", upgradeVip?.toBundle())
    }

    override fun toJsonObject() = BridgeParams().apply {
        putString("uid", uid)
        putString("userNo", userNo)
        putString("phone", phone)
        putString("encodePhone", encodePhone)
        putInt("passid", passid)
        putString("avatar", avatar)
        putString("nickname", nickname)
        putString("vipPlan", vipPlan)
        putInt("vipStatus", vipStatus)
        putString("vipStartDate", vipStartDate)
        putString("vipEndDate", vipEndDate)
        putString("ticket", ticket)
        // Unlike the Bundle form, the key is left out entirely when there is no upgrade offer.
        upgradeVip?.let { putParams("upgradeVip", it.toJsonObject()) }
    }
}
