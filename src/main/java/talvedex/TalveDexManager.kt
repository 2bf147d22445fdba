/*
 * Decides whether an AR service package must be installed and, if so, saves its APK under the
 * app's files/plugins directory and opens the installer. prepareRequestPlugin picks the data for
 * HUAWEI_PACKAGE or GOOGLE_PACKAGE from HomeInfoEntity. requestPlugin then checks for a running
 * download, compares versions through needInstall, and either reuses a saved file or calls
 * downloadPlugin. isBackground is passed down every step: when true the work is silent and nothing
 * is installed; when false, toasts are shown and the installer opens once the file exists.
 */
package talvedex

import appcontext.AppContextHolder
import android.text.TextUtils
import android.util.Log
import app.service.ServiceLocator
import app.toast.ToastUtils2
import app.util4.AppPackageUtils
import app.util4.RomUtils
import app.util4.UrlUtils
import com.lib.base.util.FileUtils
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.lib.service_armeasure.IArMeasureService
import com.smart.scan.homepage.home.bean.ArCoreData
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import java.io.File

object TalveDexManager {

  const val TAG = "TalveDexManager"

  const val HUAWEI_PACKAGE = "com.huawei.arengine.service"
  const val GOOGLE_PACKAGE = "com.google.ar.core"
  const val VERSION_SEPARATOR = "-"

  /**
   * 请求并判断是否需要安装 Huawei 或 Google 的 Ar 插件
   */
  fun prepareRequestPlugin(homeInfo: HomeInfoEntity, isBackground: Boolean = true) {
    val arMeasureService = IArMeasureService.getInstance()
    if (arMeasureService == null) {
      Log.w(TAG, "prepareRequestPlugin: not support ar measure! ")
      return
    }
    // The HUAWEI_PACKAGE path is taken only when both the device check and arCoreHW pass;
    // otherwise, even on such a device, the GOOGLE_PACKAGE data is requested.
    if (arMeasureService.isHuaweiProduct(
        AppContextHolder.getContext()
      ) && homeInfo.arCoreHW != null
    ) {
      if (!arMeasureService.supportHwAr(
          AppContextHolder.getContext()
        )
      ) {
        // Nothing is requested if the device already supports that AR, no install is needed, or
        // the system is below Android Q.
        if (needInstall(HUAWEI_PACKAGE, homeInfo.arCoreHW!!.version)
          && !RomUtils.isBelowAndroidQ()
        ) {
          requestHuaweiPlugin(homeInfo.arCoreHW, isBackground)
        }
      }
    } else {
      requestGooglePlugin(homeInfo.arCore, isBackground)
    }
  }

  fun requestPlugin(pkgName: String, data: ArCoreData?, isBackground: Boolean = true) {
    Log.d(TAG, "requestPlugin: ${data?.version}, ${data?.url}")
    if (data == null || data.url.isNullOrEmpty()) {
      return
    }
    val downloadService = ServiceLocator.getDownloadService()
    // Downloads are tracked by URL; with no download service this check passes, and downloadPlugin
    // later makes no call.
    if (downloadService?.isDownloading(data.url) == true) {
      Log.d(TAG, "requestPlugin: $pkgName --> 请求中...")
      if (!isBackground) {
        ToastUtils2.showShortToast("正在下载中，请稍后")
      }
      return
    }
    Log.d(TAG, "requestPlugin: $pkgName --> 准备校验版本号")
    if (!needInstall(pkgName, data.version)) {
      if (!isBackground) {
        ToastUtils2.showShortToast("插件已更新到最新版本")
      }
      return
    }
    Log.d(TAG, "requestPlugin: $pkgName --> 准备校验本地文件")
    val fileName = UrlUtils.getFileNameFromUrl(data.url)
    Log.d(TAG, "requestPlugin: $pkgName --> 文件名：$fileName")
    // This path must match the one downloadPlugin writes to, or a finished download would never be
    // found here.
    val talveDexPath = getPluginDir() + File.separator + fileName
    val pluginFile = File(talveDexPath)
    Log.d(TAG, "requestPlugin: $pkgName --> 保存路径：${pluginFile.absolutePath}")
    // In the background a file that is already saved is simply left in place, and only a
    // foreground request installs it.
    if (pluginFile.isFile && pluginFile.exists()) {
      // 插件已经下载好
      Log.d(TAG, "requestPlugin: $pkgName --> 本地已有下载好的插件，是否后台触发：$isBackground")
      if (!isBackground) {
        Log.d(TAG, "requestPlugin: $pkgName --> 前台触发，安装插件")
        // 前台触发，安装
        FileUtils.installApk(
          AppContextHolder.getContext(), pluginFile.absolutePath,
          ".fileprovider", FileUtils.getInstallFlags()
        )
      }
    } else {
      // 下载插件
      if (!isBackground) {
        ToastUtils2.showShortToast("正在下载中，请稍后")
      }
      downloadPlugin(pkgName, data.url!!, fileName, isBackground)
    }
  }

  /**
   * Both wrappers lock on this object, so the two package requests do not run requestPlugin at the
   * same time.
   */
  @Synchronized
  fun requestHuaweiPlugin(data: ArCoreData?, isBackground: Boolean = true) {
    requestPlugin(HUAWEI_PACKAGE, data, isBackground)
  }

  @Synchronized
  fun requestGooglePlugin(data: ArCoreData?, isBackground: Boolean = true) {
    requestPlugin(GOOGLE_PACKAGE, data, isBackground)

  }

  /**
   * Installs on success only for foreground requests, so a background download just leaves the APK
   * in the plugins directory for a later foreground request.
   */
  class PluginDownloadCallback(
    private val isBackground: Boolean,
    private val pkgName: String
  ) : IDownloadCallback {

    override fun onSuccessful(path: String) {
      if (!isBackground) {
        Log.d(TAG, "downloadPlugin: 下载完成，前台触发，安装插件")
        // 前台触发，安装
        FileUtils.installApk(
          AppContextHolder.getContext(), path,
          ".fileprovider", FileUtils.getInstallFlags()
        )
      }
    }

    override fun onFailed() {
      Log.w(TAG, "onFailed: $pkgName --> 插件请求失败")
      if (!isBackground) {
        ToastUtils2.showShortToast("插件下载失败，请检查网络或稍后重试")
      }
    }
  }

  private fun downloadPlugin(
    pkgName: String, url: String, fileName: String, isBackground: Boolean
  ) {
    Log.d(TAG, "downloadPlugin: $pkgName --> 准备下载插件")
    val talveDexPath = "${getPluginDir()}${File.separator}${fileName}"
    ServiceLocator.getDownloadService()?.downloadToPath(
      url, talveDexPath, PluginDownloadCallback(isBackground, pkgName)
    )
  }

  /** 判断是否需要安装（安装版本 < 最新版本 => 安装）； 安装 true， 不安装 false */
  private fun needInstall(pkgName: String, version: String?): Boolean {
    // A missing package always needs installing, whatever the target version.
    if (!AppPackageUtils.isAppInstalled(AppContextHolder.getContext(), pkgName)) {
      return true
    }
    if (version.isNullOrEmpty()) {
      return false
    }
    val curVersionInfo = AppPackageUtils.getVersionInfo(
      AppContextHolder.getContext(), pkgName
    )
    // The target is expected as "versionName-versionCode". If no info is available, this becomes
    // "null-null".
    val pkgVersionString = "${curVersionInfo?.first}$VERSION_SEPARATOR${curVersionInfo?.second}"
    Log.d(TAG, "needInstall: $pkgName --> 当前Ar插件版本：${pkgVersionString}，目标版本：$version")
    if (TextUtils.equals(version, pkgVersionString)) {
      Log.d(TAG, "needInstall: $pkgName --> 当前Ar插件版本 与 目标版本一致，无需更新")
      return false
    }
    val targetVersion = version.split(VERSION_SEPARATOR)
    // A target without a separator, e.g. "1.3.0", is treated as newer and installed.
    if (targetVersion.isEmpty() || targetVersion.size <= 1) {
      return true
    }

    // Example: target "1.2.0-120" against an installed code of 110 gives 120 > 110, so it
    // installs. A code that is not a number becomes 0, which is above only the -1 used for missing
    // info.
    val targetCode = targetVersion[1].toIntOrNull() ?: 0
    val pkgCode = curVersionInfo?.second ?: -1
    // 比已安装高，则更新；反之不更新
    return targetCode > pkgCode
  }

  /**
   * Creates the plugins directory as a side effect, so callers can write into the returned path.
   */
  private fun getPluginDir(): String {
    val dir =
      AppContextHolder.getContext().filesDir.absolutePath + File.separator + "plugins"
    val file = File(dir)
    if (!file.exists()) {
      file.mkdirs()
    }
    return dir
  }
}
