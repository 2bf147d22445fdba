/*
 * Implements the routed web service: it reports the class names of the bridge and debug web
 * activities and launches the bridge activity.
 */
package com.lib.webbridge

import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.service.data.WebConfig
import com.lib.service.services.IH5Service
import com.lib.webbridge.h5.BridgeWebActivity
import com.lib.webbridge.h5.DebugWebActivity

@Route(path = "/web/service", name = "Web服务")
class H5ServiceImpl : IH5Service {
    override fun getBridgeWebActivityName(): String = BridgeWebActivity::class.java.name
    override fun getDebugWebActivityName(): String = DebugWebActivity::class.java.name

    override fun openH5Activity(url: String?, config: WebConfig?) {
        // A null config is replaced by a default WebConfig, so the activity always receives one.
        BridgeWebActivity.startWithConfig(url, config ?: WebConfig())
    }
}
