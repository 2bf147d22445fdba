/*
 * Persists one mine-tab config object through PreferenceStore under group "home" and one fixed
 * key. Save and get pair on that key, so the two must change together.
 */
package user.mine

import app.util4.PreferenceStore
import com.smart.scan.api.bean.MineInfoData

/**
 * The last mine-tab config answered by the server (GET /app/config/mine), kept so that a failed
 * fetch can still show its banners. A null answer is stored as it is.
 */
object BridgeResponses {

    fun saveMineInfo(data: MineInfoData?) {
        PreferenceStore.put("home", "key_mine_info_entity", data)
    }

    fun getMineInfo(): MineInfoData? {
        return PreferenceStore.get("home", "key_mine_info_entity", MineInfoData::class.java)
    }
}
