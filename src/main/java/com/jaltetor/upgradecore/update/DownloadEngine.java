/*
 * Decides how an app update reaches the device and carries it through download, check and install.
 * startUpgrade installs a package already on disk, or starts startDownload on Wi-Fi, or hands the
 * response to the update dialog manager when not on Wi-Fi. startDownload runs on a pool thread. It
 * clears cached OkDownload tasks when the version number rises, then picks a diff download when
 * all three diff fields are present, otherwise a full download. Each download callback checks the
 * file's MD5, writes the channel or merges the diff, and then installs, shows a dialog or falls
 * back to another download path. Dialog closing, progress and toasts are posted to the main looper
 * through mainHandler and the shared static downloadingListener.
 */
package com.jaltetor.upgradecore.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.MD5;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.commonlib.utils.TypeConversionUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.interfacz.IDownloadingListener;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.ui.ErrorPageActivity;
import com.jaltetor.upgradecore.ui.Upgrade2345Toast;

import app.upgrade.install.ApkInstaller;
import app.upgrade.dialog.UpdateDialogManager;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import app.upgrade.ApkReadyChecker;
import app.upgrade.VersionFlags;

import java.io.File;

public class DownloadEngine {

    public static final String LOG_TAG = "DownLoadEngine";

    /**
     * Posts dialog, progress and toast work to the main thread, because the download paths run on
     * pool threads and in download callbacks. Several methods recreate it if it has been set to
     * null.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so one progress dialog listener is shared by every engine instance.
     * dismissDownloadingDialog sets it to null after closing, so progress posted later is dropped
     * until a new listener is set.
     */
    public static IDownloadingListener downloadingListener;

    /**
     * On null input it reports error 603 and returns without starting anything. Otherwise the
     * result depends first on whether ApkReadyChecker finds a local package for this response, and
     * then on the network type.
     */
    public void startUpgrade(final Context context, final UnityUpdateResponse unityUpdateResponse) {
        if (context == null || unityUpdateResponse == null) {
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            return;
        }
        // 判断目标版本的安装包 是否准备好
        if (ApkReadyChecker.hasLocalApk(unityUpdateResponse)) {
            // Evaluated against the current network. For example, method 2 forces an install on
            // Wi-Fi but not on mobile data, while method 4 forces it on both.
            boolean installInstantly = shouldForceInstall(unityUpdateResponse.getNetworkUpdateMethod());
            LogUtils.d(LOG_TAG, "target apk is reday and be installed " + installInstantly + " isFromManualCheck" + unityUpdateResponse.isFromManualCheck());
            // A manual check never takes the forced path. It falls to the direct install in the
            // else branch, which also reports finish at once.
            if (installInstantly && !unityUpdateResponse.isFromManualCheck()) {
                // NEW_TASK is needed because the given context may not be an Activity. The
                // response travels as an extra so the activity can install the same package.
                Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("unityUpdateResponse", unityUpdateResponse);
                intent.putExtra("type", 5);
                intent.putExtra("disableBackKey", false);
                context.startActivity(intent);
                LogUtils.d(LOG_TAG, "target apk is reday and be installed Force");
            } else {
                File updateFile = ApkReadyChecker.getApkFile(unityUpdateResponse);
                // Installs with the application context from CommonUtil rather than the caller's
                // context. Finish is reported straight after the install call, without waiting for
                // the user.
                ApkInstaller.install(CommonUtil.getContext(), updateFile, unityUpdateResponse);
                LogUtils.d(LOG_TAG, "target apk is reday and be installed");
                CallBackHelper.onFinishUpgrade();
            }
        } else {
            //判断用户当前是否wifi网络
            if (NetStateUtils.isWifiNetwork(context.getApplicationContext())) {
                startDownload(context, unityUpdateResponse, 3);
            } else {
                LogUtils.d(LOG_TAG, "there is not wifi");
                UpdateDialogManager.startInstallActivity(context, unityUpdateResponse);
            }
        }
    }

    /**
     * from : 下载来源，3 为打开app时自动下载
     */
    public void startDownload(final Context context, final UnityUpdateResponse unityUpdateResponse, final int from) {
        // Same null guard and error 603 as startUpgrade. The source values handled below are 1, 2
        // and 3; any other value leaves needCache false.
        if (context == null || unityUpdateResponse == null) {
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            return;
        }
        LogUtils.d(LOG_TAG, "deal download,from is " + from);

        // Sources 1 and 3 set needCache true. The download callbacks read it as permission to
        // retry once on failure, and the retry always passes false, so there is never more than
        // one retry.
        boolean needCache = false;
        switch (from) {
            case 1:
                needCache = true;
                break;

            case 2:
                // For source 2, a version already flagged as ignored ends the upgrade with a
                // finish callback and no download.
                if (VersionFlags.isVersionIgnored(unityUpdateResponse.getUser_version())) {
                    CallBackHelper.onFinishUpgrade();
                    return;
                }
                needCache = false;
                String user_ignore_version = unityUpdateResponse.getUser_version();
                // The version is flagged as ignored before the download starts. A second source-2
                // call for the same version therefore returns early at the check above, even if
                // this download fails.
                VersionFlags.setVersionIgnored(user_ignore_version, Boolean.TRUE);
                break;

            case 3:
                needCache = true;
                break;
        }

        final boolean finalNeedCache = needCache;
        // Cache clearing, MD5 reads and download setup run off the main thread. That is why the UI
        // work further down goes through mainHandler, and why activities are started with
        // NEW_TASK.
        ThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Defaults to 0 when nothing is stored, so the first numeric version above 0
                // always triggers clearing. For example, version "120" with a stored 118 clears
                // the cache and stores 120. The same version again keeps cached tasks, so an
                // interrupted download can resume.
                int lastVersionCode = SPUtil.getValue("lastVersionCode", 0);
                // 判断是否版本变更了，变更了-》清空
                if (TypeConversionUtil.parseInt(unityUpdateResponse.getVersion()) > lastVersionCode) {
                    // 将缓存任务停掉并删除
                    OkDownload cacheManager = OkDownload.getInstance();
                    // Loads tasks kept in the DownloadManager database into OkDownload first.
                    // Without this step, removeAll would only see tasks created in this process,
                    // and older partial downloads would survive.
                    OkDownload.restore(DownloadManager.getInstance().getAll());
                    // Passing true asks OkDownload to delete the task files as well as the task
                    // records.
                    cacheManager.removeAll(true);
                    // 更新最新一次检测到更新版本号
                    SPUtil.setValue("lastVersionCode", TypeConversionUtil.parseInt(unityUpdateResponse.getVersion()));
                    LogUtils.d(LOG_TAG, "clear okgo，version is " + unityUpdateResponse.getVersion() + " ,lastVersionCode is " + lastVersionCode);
                }

                // A diff download needs its URL, its file MD5 and its merged-result MD5. If any
                // one is empty, the full package is used instead.
                if (TextUtils.isEmpty(unityUpdateResponse.getDiff_downurl()) ||
                        TextUtils.isEmpty(unityUpdateResponse.getDiff_file_md5()) ||
                        TextUtils.isEmpty(unityUpdateResponse.getDiff_check_merge_md5())) {
                    downloadFullPackage(context, unityUpdateResponse, finalNeedCache, from);
                } else {
                    downloadDiffPackage(context, unityUpdateResponse, finalNeedCache, from);
                }
            }
        });
    }

    /**
     * Runs whenever a full package is needed: on the pool thread, from retries inside callbacks,
     * and from dispatchUpgrade. finalNeedCache allows one retry on failure. from decides whether
     * the finished package opens a dialog or is installed.
     */
    public final void downloadFullPackage(final Context context, final UnityUpdateResponse unityUpdateResponse, final boolean finalNeedCache, final int from) {
        LogUtils.d(LOG_TAG,"start download full package");
        final String url = unityUpdateResponse.getDownurl();
        final String md5 = unityUpdateResponse.getMd5();

        // With no connection it closes any progress dialog, shows a toast only for manual checks,
        // reports error 601 and records the failure, all before any request is made.
        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            LogUtils.e(LOG_TAG,"download net error");
            dismissDownloadingDialog();
            showNetworkErrorToast(unityUpdateResponse.isFromManualCheck());
            CallBackHelper.onErrorUpgrade(601, "网络错误");
            StaticsEngine.reportDownloadFinish(unityUpdateResponse, true, false, "internetunavailable");
            return;
        }

        // A missing URL or MD5 gives error 604 with no statistics event. A URL without http or
        // https gives the same code, plus a URL-error report.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogUtils.e(LOG_TAG,"download url or md5 error");
            dismissDownloadingDialog();
            CallBackHelper.onErrorUpgrade(604, "url或者md5错误");
            return;
        }

        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            LogUtils.e(LOG_TAG,"download url error, need http or https");
            dismissDownloadingDialog();
            CallBackHelper.onErrorUpgrade(604, "url或者md5错误");
            StaticsEngine.reportDownloadUrlError();
            return;
        }

        // Start is reported only after every check passes, so failed preconditions never count as
        // a started download.
        StaticsEngine.reportDownloadStart(unityUpdateResponse, false);

        // For a manual check, opens the progress activity (extra type 2) before the request
        // begins, so progress has somewhere to show.
        launchManualCheckDialog(context, unityUpdateResponse);
        UpdateNetHelper.downloadFullUpdate(url, md5, new DownloadListener() {
            @Override
            public void onFinish(File file, Progress progress) {
                // onFinish just forwards to onFileDownloaded, which holds all the completion
                // logic.
                onFileDownloaded((File) file, progress);
            }

            @Override
            public void onError(Progress progress) {
                LogUtils.e(LOG_TAG,"download full is error");
                StaticsEngine.reportDownloadFinish(unityUpdateResponse, false, false, "requestfailed");

                // 判断是手动检测 -》 报错页面
                if (checkManual(DownloadEngine.this, unityUpdateResponse.isFromManualCheck())) {
                    dismissDialogFor(DownloadEngine.this);
                    fallbackToErrorPage(DownloadEngine.this, unityUpdateResponse.isFromManualCheck(), context, unityUpdateResponse, from);
                } else {
                    // 判断是否缓存，没缓存-》 消失dialog，报错
                    if (finalNeedCache) {
                        // Retries the full download once with caching off. If that retry also
                        // fails, it takes the else branch below and reports error 605.
                        fallbackToFullPackage(DownloadEngine.this, context, unityUpdateResponse, false, from);
                    } else {
                        dismissDialogFor(DownloadEngine.this);
                        notifyDownloadError(DownloadEngine.this, unityUpdateResponse.isFromManualCheck());
                        CallBackHelper.onErrorUpgrade(605, "下载新包失败");
                    }
                }
            }

            @Override
            public void onProgress(Progress progress) {
                // Progress is logged on every callback but is forwarded to the dialog only for
                // manual checks.
                LogUtils.e(LOG_TAG,"downloading" + progress.fraction);
                float fraction = progress.fraction;
                if (checkManual(DownloadEngine.this, unityUpdateResponse.isFromManualCheck())) {
                    reportProgress(DownloadEngine.this, fraction);
                }
            }

            @Override
            public void onFileDownloaded(File file, final Progress progress) {
                if (file != null && file.exists()) {
                    LogUtils.d(LOG_TAG,"download full finished, file is exist");
                    StaticsEngine.reportDownloadFinish(unityUpdateResponse, false, true, "");
                    // Compared ignoring case, so an upper-case server MD5 still matches the lower-
                    // or upper-case hex from MD5.getFileMd5.
                    if (md5.equalsIgnoreCase(MD5.getFileMd5(file))) {
                        LogUtils.d(LOG_TAG,"download full finished,and detection pass");
                        StaticsEngine.reportDownloadCheck(unityUpdateResponse, false, true);
                        // Produces the installable package from the downloaded file and the new
                        // channel. A null or missing result stops the flow with error 607, and the
                        // install step is never reached.
                        File apkFile = MergeEngine.writeFullPackageChannel(file, unityUpdateResponse.getNew_channel());
                        if (apkFile != null && apkFile.exists()) {
                            // Stores the package path under the server MD5 string as its key. The
                            // diff path stores its merged result under the diff file MD5 instead.
                            SPUtil.setValue(md5, apkFile.getAbsolutePath());
                        } else {
                            CallBackHelper.onErrorUpgrade(607, "写入渠道信息失败");
                            dismissDialogFor(DownloadEngine.this);
                            return;
                        }
                        Log.i(LOG_TAG, "onFinish: "+from);
                        // Sources 1 and 2 end in the update dialog. Any other source installs,
                        // either through the forced install activity when shouldForceInstall
                        // allows it for a non-manual check, or directly.
                        if (from == 1 || from == 2) {
                            LogUtils.d(LOG_TAG,"download full finish, show dialog");
                            UpdateDialogManager.handleUpdateResponse(context, unityUpdateResponse, 1);
                        } else if(shouldForceInstall(unityUpdateResponse.getNetworkUpdateMethod()) && !unityUpdateResponse.isFromManualCheck()){
                            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("unityUpdateResponse", unityUpdateResponse);
                            intent.putExtra("type", 5);
                            intent.putExtra("disableBackKey", false);
                            context.startActivity(intent);
                            LogUtils.d(LOG_TAG, "target apk is reday and be installed Force");
                        } else{
                            LogUtils.d(LOG_TAG,"download full finish,start install");
                            ApkInstaller.install(CommonUtil.getContext(), apkFile, unityUpdateResponse);
                            CallBackHelper.onFinishUpgrade();
                            dismissDialogFor(DownloadEngine.this);
                        }
                    } else {
                        LogUtils.d(LOG_TAG,"download full finished,and detection failed");
                        StaticsEngine.reportDialogNotShow(unityUpdateResponse, "checkmd5");
                        StaticsEngine.reportDownloadCheck(unityUpdateResponse, false, false);
                        // An MD5 mismatch is handled like a missing file. It retries once if
                        // caching was on, otherwise it reports error 606.
                        if (finalNeedCache) {
                            fallbackToFullPackage(DownloadEngine.this, context, unityUpdateResponse, false, from);
                        } else {
                            dismissDialogFor(DownloadEngine.this);
                            notifyDownloadError(DownloadEngine.this, unityUpdateResponse.isFromManualCheck());
                            CallBackHelper.onErrorUpgrade(606, "md5校验失败");
                        }
                    }
                } else {
                    LogUtils.d(LOG_TAG,"download dex finished, file is not exist");
                    StaticsEngine.reportDownloadFinish(unityUpdateResponse, false, false, "fileempty");
                    if (finalNeedCache) {
                        fallbackToFullPackage(DownloadEngine.this, context, unityUpdateResponse, false, from);
                    } else {
                        dismissDialogFor(DownloadEngine.this);
                        notifyDownloadError(DownloadEngine.this, unityUpdateResponse.isFromManualCheck());
                        CallBackHelper.onErrorUpgrade(605, "下载新包失败");
                    }
                }
            }
        });
    }

    /**
     * Does nothing for automatic checks or a null context. NO_HISTORY keeps the activity out of
     * the back stack once the user leaves it.
     */
    public final void launchManualCheckDialog(Context context, UnityUpdateResponse unityUpdateResponse) {
        if (unityUpdateResponse.isFromManualCheck() && context != null) {
            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("type", 2);
            intent.putExtra("unityUpdateResponse", unityUpdateResponse);
            context.startActivity(intent);
        }
    }

    /**
     * Same precondition order and error codes as the full path, except all three diff fields must
     * be present. All completion handling is in DiffDownloadCallback.
     */
    public final void downloadDiffPackage(final Context context, final UnityUpdateResponse unityUpdateResponse, final boolean finalNeedCache, final int from) {
        LogUtils.d(LOG_TAG, "start download diff package");
        final String url = unityUpdateResponse.getDiff_downurl();
        final String md5 = unityUpdateResponse.getDiff_file_md5();
        final String checkMd5 = unityUpdateResponse.getDiff_check_merge_md5();

        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            LogUtils.e(LOG_TAG, "download net error");
            dismissDownloadingDialog();
            showNetworkErrorToast(unityUpdateResponse.isFromManualCheck());
            CallBackHelper.onErrorUpgrade(601, "网络错误");
            StaticsEngine.reportDownloadFinish(unityUpdateResponse, true, false, "internetunavailable");
            return;
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(checkMd5)) {
            LogUtils.e(LOG_TAG, "download url or md5 error");
            dismissDownloadingDialog();
            CallBackHelper.onErrorUpgrade(604, "url或者md5错误");
            return;
        }

        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            LogUtils.e(LOG_TAG, "download url error, need http or https");
            dismissDownloadingDialog();
            CallBackHelper.onErrorUpgrade(604, "url或者md5错误");
            StaticsEngine.reportDownloadUrlError();
            return;
        }

        // Unlike the full path, the progress activity is opened before the start event is
        // reported.
        launchManualCheckDialog(context, unityUpdateResponse);

        StaticsEngine.reportDownloadStart(unityUpdateResponse, true);

        // The callback keeps both the engine and the diff file MD5, so that a later merge can
        // store its result under that MD5 and any fallback can call back into this engine.
        UpdateNetHelper.downloadDexUpdate(url, md5,
                new DiffDownloadCallback(this, unityUpdateResponse, context, from, finalNeedCache, md5));
    }

    /**
     * Posted, not run inline, because callers run on worker threads. Clearing the listener makes
     * repeated dismiss calls harmless.
     */
    public final void dismissDownloadingDialog() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadingListener != null) {
                    downloadingListener.closeDownloadingDialog();
                    downloadingListener = null;
                }
            }
        });
    }

    /**
     * Scales the 0 to 1 fraction to a whole percent by truncation. For example, 0.376 is shown as
     * 37.
     */
    public final void postProgress(final float fraction) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadingListener != null) {
                    downloadingListener.setProgress((int) (fraction * 100));
                }
            }
        });
    }

    /**
     * Shows nothing for automatic checks, so silent background downloads fail without any visible
     * message.
     */
    public final void showNetworkErrorToast(final boolean isFromManual) {
        if (isFromManual) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(com.jaltetor.upgradecore.R.string.update2345_network_download_request_error));
                }
            });
        }
    }

    /**
     * Also a no-op for automatic checks or a null context. The source is passed along so the error
     * page can retry with it.
     */
    public final void showErrorPage(boolean isFromManual, Context context, UnityUpdateResponse unityUpdateResponse, int from) {
        if (isFromManual && context != null) {
            Intent intent = new Intent(context, ErrorPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("unityUpdateResponse", unityUpdateResponse);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }

    public final void showDownloadErrorToast(final boolean isFromManual) {
        if (isFromManual) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(com.jaltetor.upgradecore.R.string.update2345_network_download_error));
                }
            });
        }
    }

    /**
     * Reached only as the diff path's fallback. It always downloads the full package, and only the
     * source and the size limit decide the caching flag or whether to download at all. A null
     * response closes the dialog and reports error 603.
     */
    public final void dispatchUpgrade(Context context, UnityUpdateResponse unityUpdateResponse, int from) {
        if (unityUpdateResponse != null) {
            //判断差分升级是否开启
            if (unityUpdateResponse.getDiff_g_ceil() != 0) {
                // Sources 1 and 3 keep one retry, while source 4 never gets one. Other sources,
                // such as 2, download only when the combined size fits under the limit.
                if (from == 1 || from == 3) {
                    downloadFullPackage(context, unityUpdateResponse, true, from);
                } else if (from == 4) {
                    downloadFullPackage(context, unityUpdateResponse, false, from);
                } else {
                    // Example: diff_g_ceil 50 gives a limit of 50,000,000 bytes. Filesize
                    // "40000000" plus a diff size of 15,000,000 makes 55,000,000, so the upgrade
                    // ends with a finish callback instead of a download.
                    long netFilesize = Long.valueOf(unityUpdateResponse.getFilesize()) + unityUpdateResponse.getDiff_filesize();
                    if (netFilesize > (unityUpdateResponse.getDiff_g_ceil() * 1000 * 1000)) {
                        dismissDownloadingDialog();
                        CallBackHelper.onFinishUpgrade();
                    } else {
                        // 总大小未超过上限时，下载全量包
                        downloadFullPackage(context, unityUpdateResponse, false, from);
                    }
                }

            } else {
                // With the diff ceiling at 0 there is no size limit, and only sources 1 and 3 get
                // the retry flag.
                if (from == 1 || from == 3) {
                    downloadFullPackage(context, unityUpdateResponse, true, from);
                } else {
                    downloadFullPackage(context, unityUpdateResponse, false, from);
                }
            }
        } else {
            dismissDownloadingDialog();
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
        }
    }

    /**
     * These static helpers just forward to the given engine, and the callbacks and inner classes
     * go through them. The full and diff fallbacks always call back with caching off, which is
     * what stops a retry from retrying again.
     */
    public static void fallbackToFullPackage(DownloadEngine engine, Context context, UnityUpdateResponse unityUpdateResponse, boolean finalNeedCache, int from) {
        engine.downloadFullPackage(context, unityUpdateResponse, finalNeedCache, from);
    }

    public static void fallbackToDiffPackage(DownloadEngine engine, Context context, UnityUpdateResponse unityUpdateResponse, boolean finalNeedCache, int from) {
        engine.downloadDiffPackage(context, unityUpdateResponse, finalNeedCache, from);
    }

    public static void fallbackToErrorPage(DownloadEngine engine, boolean isFromManualCheck, Context context, UnityUpdateResponse unityUpdateResponse, int from) {
        engine.showErrorPage(isFromManualCheck, context, unityUpdateResponse, from);
    }

    public static void fallbackToUpgradeDispatch(DownloadEngine engine, Context context, UnityUpdateResponse unityUpdateResponse, int from) {
        engine.dispatchUpgrade(context, unityUpdateResponse, from);
    }

    public static void dismissDialogFor(DownloadEngine engine) {
        engine.dismissDownloadingDialog();
    }

    public static void reportProgress(DownloadEngine engine, float fraction) {
        engine.postProgress(fraction);
    }

    public static void notifyDownloadError(DownloadEngine engine, boolean manual) {
        engine.showDownloadErrorToast(manual);
    }

    /**
     * The result is simply the flag passed in, so callers branch on the response's manual-check
     * value.
     */
    public static boolean checkManual(DownloadEngine engine, boolean manual) {
        return engine.isManualCheck(manual);
    }

    public final boolean isManualCheck(boolean manual) {
        return manual;
    }

    // wifi 下 2、4 可直接安装，非 wifi 只有 4
    public static boolean shouldForceInstall(int networkUpdateMethod) {
        // Reads the network type when called, so the same response can give different answers as
        // the connection changes.
        boolean force = "wifi".equals(NetStateUtils.getNetworkType());
        if (force) {
            return networkUpdateMethod == 2
                    || networkUpdateMethod == 4;
        }

        return networkUpdateMethod == 4;
    }

    /**
     * Inner class that receives the merge result for one diff download. It reads the source,
     * context, response and MD5 from the callback that created it.
     */
    public class DiffMergeListener implements MergeEngine.MergeListener {
        private final DiffDownloadCallback callback;

        DiffMergeListener(DiffDownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onMergeSuccess(File targetFile) {
            // Closes the dialog before deciding between the update dialog and a direct install, so
            // the dialog also closes on the sources that only show a dialog.
            dismissDialogFor(callback.outer);
            // The merged package path is stored under the diff file MD5, not the merged-result
            // MD5.
            SPUtil.setValue(callback.md5, targetFile.getAbsolutePath());
            // As on the full path, sources 1 and 2 show the update dialog. Every other source
            // installs directly, with no check of shouldForceInstall here.
            if (callback.from == 1 || callback.from == 2) {
                LogUtils.d(LOG_TAG, "merge dex finish,  show dialog");
                UpdateDialogManager.handleUpdateResponse(callback.context, callback.response, 1);
            } else {
                LogUtils.d(LOG_TAG, "merge dex finish, start install");
                ApkInstaller.install(CommonUtil.getContext(), targetFile, callback.response);

                CallBackHelper.onFinishUpgrade();
            }
        }

        @Override
        public void onMergeFailed() {
            LogUtils.d(LOG_TAG, "merge faild");
            // A failed merge falls back to dispatchUpgrade with the original source, which may
            // download the full package or stop at the size limit.
            fallbackToUpgradeDispatch(callback.outer, callback.context, callback.response, callback.from);
        }
    }

    /**
     * Holds what the diff completion path needs: the engine to fall back to, the request context
     * and source, the retry flag, and the diff file MD5 used for checking and as the storage key.
     */
    public class DiffDownloadCallback extends DownloadListener {
        private final DownloadEngine outer;
        private final UnityUpdateResponse response;
        private final Context context;
        private final int from;
        /**
         * Carries the engine's finalNeedCache. When true, the first failure retries the diff once;
         * after that it falls back to the full package dispatch.
         */
        private final boolean fallbackEnabled;
        private final String md5;

        DiffDownloadCallback(DownloadEngine outer, UnityUpdateResponse response, Context context, int from, boolean fallbackEnabled, String md5) {
            this.outer = outer;
            this.response = response;
            this.context = context;
            this.from = from;
            this.fallbackEnabled = fallbackEnabled;
            this.md5 = md5;
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Forwards to onFileDownloaded, the same way the full path's listener does.
            onFileDownloaded((File) file, progress);
        }

        @Override
        public void onProgress(Progress progress) {
            // Calls the base listener first, then forwards progress only for manual checks, the
            // same rule as the full path.
            super.onProgress(progress);
            if (checkManual(outer, response.isFromManualCheck())) {
                reportProgress(outer, progress.fraction);
            }
        }

        @Override
        public void onError(Progress progress) {
            LogUtils.e(LOG_TAG, "download dex is error");
            // The statistics flag is true here because this is the diff download, unlike the full
            // path's onError.
            StaticsEngine.reportDownloadFinish(response, true, false, "requestfailed");
            if (checkManual(outer, response.isFromManualCheck())) {
                dismissDialogFor(outer);
                fallbackToErrorPage(outer, response.isFromManualCheck(), context, response, from);
            } else {
                if (fallbackEnabled) {
                    // The retry passes false, so a second diff failure takes the else branch and
                    // moves to the full package dispatch.
                    fallbackToDiffPackage(outer, context, response, false, from);
                } else {
                    fallbackToUpgradeDispatch(outer, context, response, from);
                }
            }
        }

        @Override
        public void onFileDownloaded(File file, Progress progress) {
            if (file != null && file.exists()) {
                LogUtils.d(LOG_TAG, "download dex finished, file is exist");
                StaticsEngine.reportDownloadFinish(response, true, true, "");
                // Only a matching diff file is merged. The merge also receives the merged-result
                // MD5 and the new channel, and reports back through DiffMergeListener.
                if (md5.equalsIgnoreCase(MD5.getFileMd5(file))) {
                    LogUtils.d(LOG_TAG, "download dex finished,and detection pass");
                    StaticsEngine.reportDownloadCheck(response, true, true);
                    MergeEngine.mergeAsync(file, response.getDiff_check_merge_md5(), response.getNew_channel(), new DiffMergeListener(DiffDownloadCallback.this));
                } else {
                    LogUtils.d(LOG_TAG, "download dex finished,and detection failed");
                    StaticsEngine.reportDialogNotShow(response, "checkmd5");
                    StaticsEngine.reportDownloadCheck(response, true, false);
                    // An MD5 mismatch and a missing file follow the same fallback as a network
                    // error, except that they never open the error page.
                    if (fallbackEnabled) {
                        fallbackToDiffPackage(outer, context, response, false, from);
                    } else {
                        fallbackToUpgradeDispatch(outer, context, response, from);
                    }
                }
            } else {
                LogUtils.d(LOG_TAG, "download dex finished, file is not exist");
                StaticsEngine.reportDownloadFinish(response, true, false, "fileempty");
                if (fallbackEnabled) {
                    fallbackToDiffPackage(outer, context, response, false, from);
                } else {
                    fallbackToUpgradeDispatch(outer, context, response, from);
                }
            }
        }
    }
}
