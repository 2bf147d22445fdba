package com.smart.scan.upgrade

import com.lib.base.annotation.NotProguard

/**
 * 检查更新
 */
@NotProguard
class CheckAppUpgradeEvent
