/*
 * Statistics contract: send events and expose device details, such as brand, model, resolution and
 * identifiers, for reporting.
 */
package com.lib.service.services

import com.lib.service.data.WlbEvent
import org.json.JSONObject

interface IStatisticsService : IBaseService {

    fun sendEvent(event: WlbEvent)

    /**
     * Sets the flag that is read back through firstGetUidIsEmpty, which is an Int rather than a
     * Boolean.
     */
    fun setFirstGetUidIsEmpty()

    val firstGetUidIsEmpty: Int

    fun get50Uid(): String

    val headerInfo: JSONObject?

    val brand: String

    fun getResolution(): String

    val model: String

    fun getOaid(): String
}
