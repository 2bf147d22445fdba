/*
 * Starts the system package installer for a downloaded update APK by exposing the file through a
 * FileProvider content URI, and records upgrade statistics around the launch. The install events
 * are sent before the installer starts. The final report says whether the launch succeeded, and
 * the install page time is stored only on success.
 */
package app.upgrade.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ApkInstaller {

    public static final String TAG = "lI111lli";

    /**
     * FileProvider authority
     */
    public static final String FILE_PROVIDER_AUTHORITY =
            CommonUtil.getApplication().getPackageName() + ".upgrade.fileprovider";

    /**
     * 处理安装
     *
     * @param context            上下文
     * @param apkFile            apk文件
     * @param unityUpdateResponse 升级信息
     */
    public static void install(Context context, File apkFile, UnityUpdateResponse unityUpdateResponse) {
        // Returns without sending any statistics when an argument is null or the file is missing,
        // so the caller gets no sign that nothing happened.
        if (context == null || apkFile == null || !apkFile.exists() || unityUpdateResponse == null) {
            return;
        }

        // 安装升级前成功统计
        HashMap<String, String> statisticsData = new HashMap<>();
        statisticsData.put("tarVersionCode", unityUpdateResponse.getVersion());
        statisticsData.put("tarVersionName", unityUpdateResponse.getUser_version());
        statisticsData.put("result", "success");
        StatisticsUtil.sendUpgradeEvent(context, "install", "", statisticsData);
        StatisticsUtil.sendEvent(context, "app_upgrade_install_dlg_success");

        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;

            // getUriForFile throws if no provider with this authority covers the file; that goes
            // to the catch below and is reported as a failed install.
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            LogUtils.d(TAG, "FileProvider uri:" + uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // Every package that can handle the intent is granted read and write access to the
                // content URI, so the installer can open a file that belongs to this app.
                List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resInfos != null && resInfos.size() > 0) {
                    String packageName;
                    for (ResolveInfo resInfo : resInfos) {
                        packageName = resInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // An exception here or in any step above skips the success report and the saved time
            // and sends the failure report instead.
            context.startActivity(intent);
            // 安装升级后统计
            StaticsEngine.reportInstall(unityUpdateResponse, true);
            // 记录完成安装页时间
            SPUtil.setValue("key_install_page_time", System.currentTimeMillis());

        } catch (Exception e) {
            // 安装升级后统计
            StaticsEngine.reportInstall(unityUpdateResponse, false);
            e.printStackTrace();
        }
    }
}
