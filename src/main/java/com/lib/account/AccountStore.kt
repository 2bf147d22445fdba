/*
 * Persists the signed-in account's profile in one preference group named "account" through
 * PreferenceStore, with typed get, put and remove helpers that all target that group. saveLogin
 * first writes the profile through saveUserInfo. It then writes the ticket and phone only when the
 * User's passid matches the profile's. A null profile wipes every key through clearLogin. Login
 * and VIP checks are derived from the stored values, and UpgradeVip is kept as JSON text.
 */
package com.lib.account

import android.text.TextUtils
import com.lib.account.data.UpgradeVip
import com.lib.account.data.UserInfoData
import com.zendevan.library1.model.User
import app.util4.GsonUtils
import app.util4.PreferenceStore

class AccountStore {

    companion object {
        /**
         * The preference group that every read and write in this class uses.
         */
        const val KEY_ACCOUNT_STORE = "account"
        const val KEY_AVATAR = "avatar"
        const val KEY_DEVICE_UID = "deviceUid"
        const val KEY_IS_ADULT = "isAdult"
        const val KEY_IS_NEW = "isNew"
        const val KEY_IS_NEW_DEVICE = "isNewDevice"
        const val KEY_NICKNAME = "nickname"
        const val KEY_PASS_ID = "passid"
        const val KEY_PHONE = "phone"
        const val KEY_TICKET = "ticket"
        const val KEY_UPGRADE_VIP = "upgradeVip"
        const val KEY_USER_NO = "userNo"
        const val KEY_VIP_END_DATE = "vipEndDate"
        const val KEY_VIP_PLAN = "vipPlan"
        const val KEY_VIP_STATUS = "vipStatus"
        const val KEY_VIP_START_DATE = "vipStartDate"

        /**
         * Removes all fifteen account keys, after which isLogin is false because the ticket reads
         * "" and passid falls back to 0.
         */
        fun clearLogin() {
            remove(KEY_TICKET)
            remove(KEY_DEVICE_UID)
            remove(KEY_USER_NO)
            remove("phone")
            remove(KEY_PASS_ID)
            remove(KEY_NICKNAME)
            remove(KEY_AVATAR)
            remove(KEY_VIP_STATUS)
            remove(KEY_VIP_START_DATE)
            remove(KEY_VIP_END_DATE)
            remove(KEY_VIP_PLAN)
            remove("isNew")
            remove(KEY_IS_NEW_DEVICE)
            remove(KEY_UPGRADE_VIP)
            remove(KEY_IS_ADULT)
        }

        fun contains(str: String): Boolean {
            return PreferenceStore.contains(KEY_ACCOUNT_STORE, str)
        }

        fun getBoolean(str: String?, z: Boolean): Boolean {
            return PreferenceStore.getBoolean(KEY_ACCOUNT_STORE, str, z)
        }

        fun getInt(str: String?, i: Int): Int {
            return PreferenceStore.getInt(KEY_ACCOUNT_STORE, str, i)
        }

        fun getLong(str: String?, j: Long): Long {
            return PreferenceStore.getLong(KEY_ACCOUNT_STORE, str, j)
        }

        fun getPassId(): Int {
            return getInt(KEY_PASS_ID, 0)
        }

        fun getString(str: String?): String {
            // A missing key reads as "", never null.
            return PreferenceStore.getString(KEY_ACCOUNT_STORE, str, "")
        }

        fun getUpgradeVip(): UpgradeVip? {
            return GsonUtils.fromJson(getString(KEY_UPGRADE_VIP), UpgradeVip::class.java)
        }

        fun getVipStatus(): Int {
            return getInt(KEY_VIP_STATUS, 0)
        }

        fun hasPhone(): Boolean {
            return !TextUtils.isEmpty(getString("phone"))
        }

        fun isLogin(): Boolean {
            // Either credential is enough: for example, a ticket of "" with a passid of 5 still
            // counts as logged in.
            return !TextUtils.isEmpty(getString(KEY_TICKET)) || getInt(KEY_PASS_ID, 0) != 0
        }

        fun isVip(): Boolean {
            // Status 1 is active VIP, and an absent status reads as 0, so it is not VIP.
            return getVipStatus() == 1
        }

        fun isVipExpired(): Boolean {
            return getVipStatus() == 2
        }

        // True for both an active (1) and an expired (2) VIP status.
        fun isVipWithExpire(): Boolean {
            val vipStatus = getVipStatus()
            return vipStatus == 1 || vipStatus == 2
        }

        fun putLong(str: String?, j: Long) {
            PreferenceStore.putLong(KEY_ACCOUNT_STORE, str, j)
        }

        fun putBoolean(str: String?, z: Boolean) {
            PreferenceStore.putBoolean(KEY_ACCOUNT_STORE, str, z)
        }

        fun putInt(str: String?, i: Int) {
            PreferenceStore.putInt(KEY_ACCOUNT_STORE, str, i)
        }

        fun putString(str: String?, str2: String?) {
            // A null value is skipped rather than removing the key, so the previously stored value
            // stays in place.
            if (str2 == null) {
                return
            }
            PreferenceStore.putString(KEY_ACCOUNT_STORE, str, str2)
        }

        fun remove(str: String?) {
            PreferenceStore.remove(KEY_ACCOUNT_STORE, str)
        }

        fun saveLogin(user: User?, str: String?, userInfoData: UserInfoData?) {
            saveUserInfo(userInfoData)
            // The profile is saved even when the checks below fail; for example, a user.passid of
            // 7 with profile passid 8 stores the profile but no ticket or phone.
            if (user == null || userInfoData == null || user.passid != userInfoData.passid) {
                return
            }
            putString(KEY_TICKET, str)
            savePhone(user.phone)
        }

        fun savePhone(str: String?) {
            // Both empty and "0" are treated as having no phone, and the key is removed.
            if (TextUtils.isEmpty(str) || "0" == str) {
                remove("phone")
            } else {
                putString("phone", str)
            }
        }

        fun saveUpgradeVip(upgradeVip: UpgradeVip?) {
            if (upgradeVip == null) {
                remove(KEY_UPGRADE_VIP)
            } else {
                putString(KEY_UPGRADE_VIP, GsonUtils.convert2Json(upgradeVip))
            }
        }

        fun saveUserInfo(userInfoData: UserInfoData?) {
            if (userInfoData == null) {
                clearLogin()
                return
            }
            // A different account: drop the previous account's ticket and phone.
            if (getPassId() != userInfoData.passid) {
                remove(KEY_TICKET)
                remove("phone")
            }
            // Null strings from the profile leave the old values in place (see putString), while
            // ints and booleans are always overwritten.
            putString(KEY_DEVICE_UID, userInfoData.uid)
            putString(KEY_USER_NO, userInfoData.userNo)
            // This must stay after the passid comparison above; written earlier, the comparison
            // would always match and a previous account's ticket and phone would survive.
            putInt(KEY_PASS_ID, userInfoData.passid)
            putString(KEY_NICKNAME, userInfoData.nickname)
            putString(KEY_AVATAR, userInfoData.avatar)
            putInt(KEY_VIP_STATUS, userInfoData.vipStatus)
            putString(KEY_VIP_START_DATE, userInfoData.vipStartDate)
            putString(KEY_VIP_END_DATE, userInfoData.vipEndDate)
            putString(KEY_VIP_PLAN, userInfoData.vipPlan)
            putBoolean("isNew", userInfoData.isNew)
            putBoolean(KEY_IS_NEW_DEVICE, userInfoData.isNewDevice)
            putBoolean(KEY_IS_ADULT, userInfoData.isAdult)
            // A null upgradeVip removes the stored JSON.
            saveUpgradeVip(userInfoData.upgradeVip)
        }
    }
}
