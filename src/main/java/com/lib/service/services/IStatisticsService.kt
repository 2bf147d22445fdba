package com.lib.service.services

import com.lib.service.data.WlbEvent
import org.json.JSONObject

interface IStatisticsService : IBaseService {

    fun sendEvent(event: WlbEvent)

    fun setFirstGetUidIsEmpty()

    val firstGetUidIsEmpty: Int

    /**
     * Backticks are required because the name starts with a digit.
     */
    val `50Uid`: String

    val headerInfo: JSONObject?

    val brand: String

    val resolution: String

    val model: String

    val oaid: String
}
