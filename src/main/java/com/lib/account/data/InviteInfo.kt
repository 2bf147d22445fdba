/*
 * Mutable holder for an invite count and optional total-gain text.
 */
package com.lib.account.data

import com.lib.base.annotation.NotProguard

@NotProguard
public data class InviteInfo(
		public var inviteNum: Int = 0,
		public var totalGain: String? = null)
