/*
 * Integer codes for the membership states held in UserInfoData.vipStatus.
 */
package com.lib.account.data

/**
 *  VIP 会员状态
 */
interface VipStatus {
    companion object {
        const val NO_VIP = 0
        const val VIP = 1
        const val VIP_EXPIRE = 2
    }
}
