/*
 * Payloads that can be given out as both a Bundle and BridgeParams.
 */
package com.lib.webbridge.data

import bridge.BridgeParams

import android.os.Bundle

interface IBridgeData {
    fun toBundle(): Bundle

    fun toJsonObject(): BridgeParams
}
