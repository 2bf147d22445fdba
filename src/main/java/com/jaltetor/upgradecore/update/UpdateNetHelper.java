/*
 * Talks to the upgrade server in two stages: requestUpdateConfig posts the encoded map from
 * buildUpdateParams to API_URL and reports the parsed CommonResponse through an UpdateCallBack,
 * and the two download methods then fetch a full or dex package through OkDownload. Both download
 * entry points check their URL and MD5 and funnel into startDownload. startDownload tags the task
 * with the MD5, clears any stored record under that tag, and wraps the caller's listener. When a
 * download finishes, the file is copied to download.apk in the per-type folder on a ThreadPool
 * worker before the caller hears onFinish. The server host comes from the "upgrade" project env
 * through getUpdateHost.
 */
package com.jaltetor.upgradecore.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.galdetix.env.JalvaVex;
import com.pelvivia.WlbInfoUtils;
import com.jaltetor.commonlib.fastjson.Tson;
import com.jaltetor.commonlib.http.HttpManager;
import com.jaltetor.commonlib.http.NormalJsonCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.EncodeUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.PlantStorageUtil;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.upgradecore.bean.CommonResponse;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.utils.ChannelUtils;

import com.lzy.okgo.db.DownloadManager;

import com.lzy.okgo.OkGo;

import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;


import app.upgrade.buildinfo.UpgradeBuildConfig;
import app.util4.OsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNetHelper {
    public static final String TAG = "UpdateNetHelper";
    public static final String API_URL = (JalvaVex.getProjectEnv("upgrade").startsWith("http://") ? "http://" : "https://") + getUpdateHost() + "/server/api3/NormalDiffApiV3";
    /**
     * Passed as the last argument of every config post made by requestUpdateConfig.
     */
    public static final String FULL_CONFIG_TYPE = "full_config";

    /**
     * 请求升级配置
     *
     * @param context  上下文
     * @param callback 升级配置回调
     */
    public static void requestUpdateConfig(Context context, boolean isManualCheck, final UpdateCallBack<CommonResponse> callback) {
        // A null context or callback ends the call with no request and no notification.
        if (context == null || callback == null) {
            return;
        }
        // buildUpdateParams runs here on the calling thread, so its stored-value reads and the
        // encoding finish before the post is handed to HttpManager.
        HttpManager.startHttpForPost(API_URL, buildUpdateParams(context, isManualCheck), new NormalJsonCallback<CommonResponse>() {
            @Override
            public void onBaseSuccess(CommonResponse object) {
                CommonResponse commonResponse = (CommonResponse) object;
                handleResponse(commonResponse);
            }

            // A null parsed body becomes error 603, so onSuccess never receives null.
            public void handleResponse(CommonResponse commonResponse) {
                if (commonResponse != null) {
                    callback.onSuccess(commonResponse);
                } else {
                    callback.onError(603, "升级配置错误");
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // Network and status errors reach the caller with their code and message
                // unchanged.
                callback.onError(statusCode, errorMessage);
            }
        }, FULL_CONFIG_TYPE);
    }

    /**
     * 请求全量升级包下载
     *
     * @param originUrl        下载地址
     * @param originFileMD5    下载任务标识
     * @param downloadListener 下载监听
     */
    public static void downloadFullUpdate(final String originUrl, final String originFileMD5,
                                          final DownloadListener downloadListener) {
        // An empty URL or MD5 fails at once with onError(null), so listeners must accept a null
        // Progress.
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(originFileMD5)) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        // The type string also names the storage subfolder, which keeps full packages apart from
        // dex packages.
        startDownload(originUrl, originFileMD5, "full_update", downloadListener);
    }

    /**
     * 请求增量升级包下载
     *
     * @param dexUrl           下载地址
     * @param dexFileMD5       下载任务标识
     * @param downloadListener 下载监听
     */
    public static void downloadDexUpdate(final String dexUrl, final String dexFileMD5,
                                         final DownloadListener downloadListener) {
        if (TextUtils.isEmpty(dexUrl) || TextUtils.isEmpty(dexFileMD5)) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        // Same checks and flow as the full package, but stored under the "dex_update" folder.
        startDownload(dexUrl, dexFileMD5, "dex_update", downloadListener);
    }


    /**
     * Checks run in order: network, empty URL, then an http or https scheme. Each failure calls
     * onError(null) on the caller's listener, and only the scheme failure is logged and reported
     * to StaticsEngine.
     */
    public static void startDownload(final String originUrl, final String md5, final String updateType,
                                     final DownloadListener downloadListener) {
        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        if (TextUtils.isEmpty(originUrl)) {
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            return;
        }
        if (!originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
            LogUtils.e(TAG, "download url error, need http or https");
            if (downloadListener != null) {
                downloadListener.onError(null);
            }
            StaticsEngine.reportDownloadUrlError();
            return;
        }
        // The MD5 is the task tag, so two requests for the same package share one key in
        // OkDownload and in DownloadManager.
        final DownloadTask downloadTask = OkDownload
                .request(md5, OkGo.<java.io.File>get(originUrl));

        //下载前先删除之前的记录
        Progress progress = DownloadManager.getInstance().get(md5);
        // Any stored Progress under this tag is deleted before the task is saved, so the saved
        // task starts without an earlier record.
        if (progress != null){
            DownloadManager.getInstance().delete(progress.tag);
        }
        // The task is saved, given its per-type folder and has the wrapper listener registered
        // under the MD5 before start() is called below.
        downloadTask.save()
                .folder(getDownloadDir(updateType))
                .register(new DownloadListener(md5) {
                    @Override
                    public void onProgress(Progress progress) {
                        if (progress != null) {
                            LogUtils.d(TAG, "download:" + originUrl + "-->progress:" + progress.fraction);
                        }
                        if (downloadListener != null) {
                            downloadListener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(final Progress progress) {
                        if (progress != null) {
                            if (progress.exception != null) {
                                LogUtils.d(TAG, "download:" + originUrl + "-->onTransError:" + progress.exception
                                        .getMessage());
                            }
                        }
                        // The task is removed together with its file (remove(true)) before the
                        // caller is told about the error.
                        downloadTask.remove(true);
                        if (downloadListener != null) {
                            downloadListener.onError(progress);
                        }
                    }


                    // The copy runs on a ThreadPool worker, not in the OkDownload callback, so the
                    // caller's onFinish arrives on that worker thread.
                    public void handleFinish(final File downloadedFile, final Progress progress) {
                        LogUtils.d(TAG, "download:" + originUrl + "-->finish");
                        ThreadPool.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File targetFile;
                                    // Every finished package of a type is copied to the same name,
                                    // download.apk, in that type's folder.
                                    targetFile = new File(getDownloadDir(updateType), "download.apk");
                                    FileUtil.copyFileUsingFileChannels(downloadedFile, targetFile);
                                    // If permission on the copy cannot be granted, the wrapper's
                                    // own onError runs: it removes the task and reports failure to
                                    // the caller.
                                    if (!FileUtil.grantFilePermission(targetFile.getAbsolutePath())) {
                                        onError(progress);
                                        return;
                                    }
                                    LogUtils.d(TAG, "targetFile status is:" + (targetFile.exists() ?
                                            "ready" : "not ready"));
                                    LogUtils.d(TAG, "downloadListener status is:" + (downloadListener == null ?
                                            "not ready" : "ready"));
                                    // The OkDownload task and its file are removed after the copy,
                                    // and the caller receives targetFile instead.
                                    downloadTask.remove(true);
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("file status is:")
                                            .append(downloadedFile.exists() ? "exit " : "not exists");
                                    LogUtils.d(TAG, stringBuilder.toString());
                                    if (downloadListener != null) {
                                        downloadListener.onFinish(targetFile, progress);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception from the copy or from the caller's onFinish
                                    // goes through the wrapper's onError. So a caller whose
                                    // onFinish throws will then also get onError.
                                    onError(progress);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFinish(File object, Progress progress) {
                        // Only forwards to handleFinish, which does the copy off the callback
                        // thread.
                        handleFinish((File) object, progress);
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        LogUtils.d(TAG, "download:" + originUrl + "-->onRemove");
                        if (downloadListener != null) {
                            downloadListener.onRemove(progress);
                        }
                    }

                    @Override
                    public void onStart(Progress progress) {
                        LogUtils.d(TAG, "download:" + originUrl + "-->start");
                        if (downloadListener != null) {
                            downloadListener.onStart(progress);
                        }
                    }

                });
        LogUtils.d(TAG, "download task start");
        try {
            // An exception from start() is only printed, and the caller's listener gets no error
            // for it.
            downloadTask.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUpdateHost() {
        String env = JalvaVex.getProjectEnv("upgrade");
        if (TextUtils.equals("online", env)) {
            return "update.app.example";
        }
        // A custom env that is a whole base url is used as it is, less its "http://", as the host.
        if (env.startsWith("http://")) return env.substring("http://".length());
        return "update-app." + env + ".app.example";
    }

    /**
     * The result always ends with a separator so callers can append a file name; the folder is the
     * one PlantStorageUtil returns for updateType.
     */
    public static String getDownloadDir(String updateType) {
        return PlantStorageUtil.getFilesDir(CommonUtil.getApplication(), updateType) + File.separator;
    }


    /**
     * 获取升级请求参数
     *
     * @param context Context
     * @return 升级请求参数
     */
    public static Map<String, String> buildUpdateParams(Context context, boolean isManualCheck) {
        // A null context falls back to the global context from CommonUtil.
        if (context == null) {
            context = CommonUtil.getContext();
        }
        UpgradeConfig config = UpgradeManager.getUpgradeConfig();
        String key = config != null ? config.getAppkey() : "";
        String ext = config != null ? config.getExt() : "";
        JSONObject extJson;
        // An empty or malformed ext string falls back to an empty object, so the device fields
        // below are still sent.
        try {
            extJson = new JSONObject(ext);
        } catch (JSONException e) {
            extJson = new JSONObject();
        }
        try {
            extJson.put("hOs", OsInfo.getOsBrand());
            extJson.put("hOsv", OsInfo.getOsVersion());
            extJson.put("isSDK", 1);
        } catch (Exception e) {
        }
        // state is 1 only when the config asks for ignore-time reporting.
        int state = 0;
        if (config != null && config.isNeedReportIgnoreTime()) {
            state = 1;
        }
        String version_code = String.valueOf(PackageUtil.getVersionCode());
        String version = PackageUtil.getVersionName();
        String os_version_code = String.valueOf(Build.VERSION.SDK_INT);
        String network = NetStateUtils.getNetworkType();
        // Stored keys are prefixed with the version code, so version 42 reads
        // "42_first_start_time" and "42_ignore_time". An unset value reads as 0 and is sent as
        // "0".
        String start_time_key = version_code + "_first_start_time";
        String pkgName = PackageUtil.getPackageName(CommonUtil.getContext());
        String key_ignore_time = version_code + "_ignore_time";
        long first_start_time_value = SPUtil.getValue(start_time_key, (long) 0);
        long ignore_time_value = SPUtil.getValue(key_ignore_time, (long) 0);
        String key_remove_extra_string_installed_apk = "key_remove_extra_string_installed_apk_md5";
        String oldMD5 = SPUtil.getValue(key_remove_extra_string_installed_apk, "");
        String channel = ChannelUtils.getChannel(CommonUtil.getContext(), "default_channel");
        Map<String, String> requestParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("origin_channel", WlbInfoUtils.getFirstInstallChannel(context));// 首次安装渠道号统计标识

        Map<String, Object> dimension = new HashMap<>();
        // Device identifiers other than uuid are sent as empty strings. The map is serialized with
        // Tson into the dimension field.
        dimension.put("mac", "");
        dimension.put("imsi", "");
        dimension.put("android_id", "");
        dimension.put("uuid", WlbInfoUtils.getWlbUUid(context, ""));

        params.put("target_sdk_version", PackageUtil.getTargetSdkVersion() + "");
        params.put("appkey", key);
        params.put("user_version", version);
        params.put("version", version_code);
        params.put("old_md5", oldMD5);
        params.put("type", "update");
        params.put("channel", channel);
        params.put("updateAppVersion", "3.0");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("uniDevice", "");
        // The timestamps are sent only for automatic checks with ignore-time reporting on; a
        // manual check never sends them.
        if (state != 0 && !isManualCheck) {
            params.put("first_start_time", String.valueOf(first_start_time_value));
            params.put("ignore_time", String.valueOf(ignore_time_value));
        }
        params.put("sdk_version", UpgradeBuildConfig.versionName);
        params.put("sdk_version_code", String.valueOf(UpgradeBuildConfig.versionCode));

        params.put("phone_model", Build.MODEL);
        params.put("network_type", network);
        params.put("ext", extJson.toString());
        params.put("package_name", pkgName);
        params.put("dimension", Tson.toJson(dimension));
        params.put("uid", WlbInfoUtils.getWlbUid(context, ""));
        params.put("os_version_code", os_version_code);
        params.put("phone_brand", Build.BRAND);
        LogUtils.d(TAG, "update params is : " + params.toString());

        // Only authkey and the encoded data reach the server. The plain params map is logged above
        // but never sent as it is.
        requestParams.put("authkey", EncodeUtil.AUTH_KEY);
        requestParams.put("data", EncodeUtil.dateEncode(params));
        // authkey 不写入日志
        LogUtils.d(TAG, "encode update params is : " + requestParams.get("data"));
        return requestParams;
    }


    /**
     * 通用请求回调接口
     */
    public interface UpdateCallBack<T> {
        /**
         * 请求成功回调
         *
         * @param response 回调数据
         */
        void onSuccess(T response);

        /**
         * 请求失败回调
         */
        void onError(int statusCode, String errorMessage);
    }
}
