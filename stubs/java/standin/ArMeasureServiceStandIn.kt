package standin

import android.content.Context
import android.os.Build
import bridge.BridgeParams
import com.lib.service_armeasure.IArMeasureService

/**
 * Stands in for the device's AR support ("/armeasure/service", the AR engines of the vendor and
 * of the plug-in): answers as this host is, a device without AR, so the entrance sends the user
 * to the plug-in prompt; the maker is the host's own.
 */
class ArMeasureServiceStandIn : IArMeasureService {
    override fun supportHwAr(context: Context): Boolean = false

    override fun supportAr(context: Context): Boolean = false

    override fun initHwAr(context: Context) {}

    override fun isHuaweiProduct(context: Context): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    /** Not reached: no AR engine runs on this host. */
    override fun startHwArActivity(context: Context, type: String, params: BridgeParams?) {}

    /** Not reached: no AR engine runs on this host. */
    override fun startArCoreActivity(context: Context, params: BridgeParams?) {}
}
