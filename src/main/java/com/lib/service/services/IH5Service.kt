/*
 * Web-page contract: open a URL with an optional config, and expose two web activity names as
 * strings.
 */
package com.lib.service.services

import com.lib.service.data.WebConfig

interface IH5Service : IBaseService {
    fun openH5Activity(
        url: String?,
        config: WebConfig?,
    )

    fun getDebugWebActivityName(): String

    fun getBridgeWebActivityName(): String
}
