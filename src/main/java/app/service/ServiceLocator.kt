/*
 * Looks up service implementations by route path through ServiceRouter. There is no caching, so
 * each getter call performs a new lookup.
 */
package app.service

import router.ServiceRouter
import com.lib.service.exception.MServiceException
import com.lib.service.services.IAccountService
import com.lib.service.services.IDownloadService
import com.lib.service.services.IH5Service
import com.lib.service.services.IStatisticsService
import kotlin.jvm.JvmStatic

object ServiceLocator {
    @JvmStatic
    fun getH5Service(): IH5Service = getService("/web/service")

    @JvmStatic
    fun getStatisticsService(): IStatisticsService = getService("/statistics/service")

    /**
     * Any exception from building or navigating the route is printed and rethrown as
     * MServiceException naming the path. The cast to T is unchecked because of erasure, so a type
     * mismatch appears where the caller uses the result, not inside this try.
     */
    @JvmStatic
    fun <T> getService(path: String): T {
        return try {
            ServiceRouter.getInstance().build(path).navigation() as T
        } catch (e: Exception) {
            e.printStackTrace()
            throw MServiceException("service not register: $path")
        }
    }

    @JvmStatic
    fun getDownloadService(): IDownloadService = getService("/download/service")

    @JvmStatic
    fun getAccountService(): IAccountService = getService("/account/service")

}
