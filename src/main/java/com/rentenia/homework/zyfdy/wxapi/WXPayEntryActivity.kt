package com.rentenia.homework.zyfdy.wxapi

import com.smart.scan.third.wx.BaseWXPayEntryActivity

/**
 * 微信支付结果
 */
class WXPayEntryActivity : BaseWXPayEntryActivity()
