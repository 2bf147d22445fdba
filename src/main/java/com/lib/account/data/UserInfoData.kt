package com.lib.account.data

import com.lib.base.annotation.NotProguard

/**
 * 用户信息
 */
@NotProguard
data class UserInfoData(
    //用户 ID，用户唯一标识
    var uid: String? = "",

    // 用户编号
    var userNo: String = "",

    // 全局身份 ID
    var passid: Int = 0,

    // 用户昵称
    var nickname: String? = "",

    // 用户头像地址
    var avatar: String? = "",

    // 当前套餐名称
    var vipPlan: String? = "",

    // VIP 状态：0-无会员，1-有效，2-已失效
    var vipStatus: Int = 0,

    // VIP 开始时间
    var vipStartDate: String? = "",

    // VIP 到期时间
    var vipEndDate: String? = "",

    // 是否是新用户
    var isNew: Boolean = false,

    // 设备对应的用户是否是新用户
    var isNewDevice:Boolean = false,

    // 会员升级信息
    var upgradeVip: UpgradeVip? = null,

    // 个人邀请码
    var inviteCode: String? = null,

    // 邀请码输入功能
    var inviteInput: Boolean = false,

    // 邀请信息
    var inviteInfo: InviteInfo? = null,

    // 是否成年
    var isAdult: Boolean = false
)
