/*
 * Subclasses BaseWXEntryActivity without changes, placing it under this package's wxapi path.
 */
package com.rentenia.homework.zyfdy.wxapi

import com.smart.scan.third.wx.BaseWXEntryActivity

class WXEntryActivity : BaseWXEntryActivity()
