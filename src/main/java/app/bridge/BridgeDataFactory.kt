/*
 * Builds fresh data objects for the web bridge on every call: app details from AppConfig and the
 * main service, user details from the account service, and device details from RomUtils, the
 * statistics service and StatusBarHelper. Nothing is cached, so each result reflects the values at
 * call time. Every service getter does its own router lookup, so one object may trigger many
 * lookups. If a service is not registered, the lookup throws MServiceException and the getter
 * passes it on unchanged.
 */
package app.bridge

import app.service.ServiceLocator
import app.util4.AppConfig
import app.util4.RomUtils
import app.util4.StatusBarHelper
import com.lib.main_service.IMainService
import com.lib.webbridge.data.BAppInfo
import com.lib.webbridge.data.BDeviceData
import com.lib.webbridge.data.BUpgradeVip
import com.lib.webbridge.data.BUserInfo
import kotlin.jvm.JvmStatic

object BridgeDataFactory {

    @JvmStatic
    fun getAppInfo(): BAppInfo {
        // Arguments are positional, so their order must match the BAppInfo constructor: package
        // name, channel, version code, version name, flavor, environment.
        return BAppInfo(
            AppConfig.getPackageName(),
            AppConfig.getChannel(),
            AppConfig.getVersionCode(),
            AppConfig.getVersionName(),
            AppConfig.getFlavor(),
            IMainService.getInstance().optEnv()
        )
    }

    // The fourth constructor parameter keeps its default value.
    @JvmStatic
    fun getUserInfo(): BUserInfo {
        // Only the first three arguments are positional: device uid, user number, then phone.
        // Their order must match BUserInfo; the rest are named, so their order does not matter.
        // The raw upgrade value is wrapped in BUpgradeVip before it is passed.
        return BUserInfo(
            ServiceLocator.getAccountService().getDeviceUid(),
            ServiceLocator.getAccountService().getUserNo(),
            ServiceLocator.getAccountService().getPhone(),
            passid = ServiceLocator.getAccountService().getPassId(),
            avatar = ServiceLocator.getAccountService().getAvatar(),
            nickname = ServiceLocator.getAccountService().getNickName(),
            vipPlan = ServiceLocator.getAccountService().getVipPlan(),
            vipStatus = ServiceLocator.getAccountService().getVipStatus(),
            vipStartDate = ServiceLocator.getAccountService().getVipStartDate(),
            vipEndDate = ServiceLocator.getAccountService().getVipEndDate(),
            ticket = ServiceLocator.getAccountService().getTicket(),
            upgradeVip = BUpgradeVip(ServiceLocator.getAccountService().getUpgradeVip())
        )
    }

    /**
     * Device values come from three sources: ROM details from RomUtils, identifiers and display
     * data from the statistics service, and the status bar height from StatusBarHelper.
     */
    @JvmStatic
    fun getDeviceInfo(): BDeviceData {
        // All arguments are positional, so this order must match BDeviceData's parameters: base
        // value, platform name, release version, SDK int, resolution, uid, OAID, brand, model,
        // manufacturer, status bar height.
        return BDeviceData(
            RomUtils.getBaseValue(),
            RomUtils.getPlatformName(),
            RomUtils.getReleaseVersion(),
            RomUtils.getSdkInt(),
            ServiceLocator.getStatisticsService().getResolution(),
            ServiceLocator.getStatisticsService().get50Uid(),
            ServiceLocator.getStatisticsService().getOaid(),
            ServiceLocator.getStatisticsService().brand,
            ServiceLocator.getStatisticsService().model,
            RomUtils.getManufacturer(),
            StatusBarHelper.getStatusBarHeight(),
        )
    }

}
