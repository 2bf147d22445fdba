/*
 * Turns a downloaded update into an installable APK tagged with a distribution channel and an
 * origin marker. For a diff update, mergeDiffApk strips the channel from the installed APK,
 * patches that copy with the diff, checks the result's MD5 against the expected full-package MD5,
 * then writes the channel and apk_from=diff and deletes the intermediate files. For a full
 * package, writeFullPackageChannel writes the channel and apk_from=full, or returns the file
 * unchanged when it already carries a matching channel. mergeAsync runs the diff merge on a pool
 * thread and reports to the listener on the main thread. Every step sends a statistics event, and
 * the merge methods report failure by returning null rather than by throwing.
 */
package com.jaltetor.upgradecore.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.MD5;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.upgradecore.archive.IPatch;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;

import com.jaltetor.upgradecore.update.ChannelReader;
import com.jaltetor.upgradecore.update.ChannelWriter;
import com.jaltetor.upgradecore.archive.BsdiffPatch;

import java.io.File;
import java.util.HashMap;

public class MergeEngine {

    public static final String TAG = MergeEngine.class.getSimpleName();

    public static final String APK_FROM_KEY = "apk_from";
    public static final String DIFF = "diff";
    public static final String FULL = "full";
    public static final String REMOVE_CHANNEL_PREFIX = "remove_channel_";
    public static final String BASE_APK_NAME = "base.apk";
    public static final String UPGRADE_PREFIX = "upgrade_";

    /**
     * Callback for mergeAsync; both methods are called on the main thread through MAIN_HANDLER.
     */
    public interface MergeListener {
        void onMergeSuccess(File upgradeApkFile);

        void onMergeFailed();
    }

    /**
     * The start events are sent on the caller's thread, and the merge itself runs on the
     * ThreadPool. The listener may be null, in which case only the events are sent.
     */
    public static void mergeAsync(final File file, final String fullApkMd5, final String channel, final MergeListener listener) {
        final Context context = CommonUtil.getContext();
        StatisticsUtil.sendEvent(context, "app_upgrade_merge_start");
        HashMap<String, String> map = new HashMap<>();
        map.put("result", "start");
        StatisticsUtil.sendUpgradeEvent(context, "merge", "", map);
        ThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final File mergedFile = mergeApk(file, fullApkMd5, channel);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> map = new HashMap<>();
                        // Success needs both a non-null result and a file that still exists on
                        // disk; anything else, including a null return from mergeApk, counts as
                        // failure.
                        if (mergedFile != null && mergedFile.exists()) {
                            map.put("result", "success");
                            StatisticsUtil.sendEvent(context, "app_upgrade_merge_success");
                            if (listener != null) {
                                listener.onMergeSuccess(mergedFile);
                            }
                        } else {
                            map.put("result", "failure");
                            StatisticsUtil.sendEvent(context, "app_upgrade_merge_failure");
                            if (listener != null) {
                                listener.onMergeFailed();
                            }
                        }
                        // The same "merge" event carries result=start before the task and success
                        // or failure here, so each call sends it twice.
                        StatisticsUtil.sendUpgradeEvent(context, "merge", "", map);
                    }
                });
            }
        });
    }

    /**
     * Created when the class is initialised and bound to the main looper, so anything posted to it
     * runs on the UI thread.
     */
    public static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 合并升级包
     * @param diffFile 差分包
     * @param fullApkMd5 全量包的md5
     * @param channel 渠道号
     */
    public static File mergeApk(File diffFile, String fullApkMd5, String channel) {
        // Only the diff path exists, so a full package passed here goes through the same steps and
        // succeeds only if patching and the MD5 check pass.
        return mergeDiffApk(diffFile, fullApkMd5, channel);
    }

    /**
     * Runs synchronously and does file I/O, so callers off the main thread should use it, as
     * mergeAsync does. Every failure returns null after sending its own failure event.
     */
    public static File mergeDiffApk(File diffFile, String fullApkMd5, String channel) {
        if (diffFile == null || !diffFile.exists()) {
            LogUtils.e(TAG, diffFile + " not exists");
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_diff_file_not_exist");
            return null;
        }
        if (TextUtils.isEmpty(fullApkMd5)) {
            LogUtils.e(TAG, diffFile + "fullApkMd5 is null");
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_full_file_md5_null");
            return null;
        }
        LogUtils.d(TAG, "diffFile : " + diffFile.getAbsolutePath());
        LogUtils.d(TAG, "fullApkMd5 : " + fullApkMd5);
        try {
            // If getInstalledApkPath returns null, the File constructor throws
            // NullPointerException, which the catch below turns into the unknown-reason failure.
            File basedFile = new File(CommonUtil.getInstalledApkPath());
            String curChannel = ChannelReader.getChannel(basedFile);
            // A channel from the upgrade response takes precedence. Only an empty one falls back
            // to the installed APK's channel, and if both are empty the merge stops.
            if (TextUtils.isEmpty(channel)) { // 升级接口返回空，使用当前apk的渠道号
                channel = curChannel;
            }
            if (TextUtils.isEmpty(channel)) {
                LogUtils.e(TAG, "read installed apk channel failed, channel:" + channel);
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_read_installed_apk_channel_failed");
                return null;
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_start_remove_channel");

            // Intermediate and output files all go in the diff file's directory under fixed names.
            File apkWithoutChannel = new File(diffFile.getParent(), REMOVE_CHANNEL_PREFIX + BASE_APK_NAME);
            // The patch input is this stripped copy rather than the installed file. As a result,
            // the patched output can match one expected MD5 whatever channel the installed APK
            // carries.
            boolean isRemoveSuccess = ChannelWriter.removeChannel(basedFile, apkWithoutChannel);
            if (!isRemoveSuccess) {
                LogUtils.e(TAG, "remove installed apk channel failed");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_remove_channel_failed");
                return null;
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_remove_channel_success");

            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_start_update_apk");
            long startTime = System.currentTimeMillis();
            LogUtils.i(TAG, "start merge update apk");
            IPatch patch = new BsdiffPatch();
            File upgradeBaseFile = new File(diffFile.getParent(), UPGRADE_PREFIX + BASE_APK_NAME);
            // Arguments are passed as old file, new file, diff file. The output upgrade_base.apk
            // is what the MD5 check below reads.
            patch.patch(apkWithoutChannel.getAbsolutePath(), upgradeBaseFile.getAbsolutePath(), diffFile.getAbsolutePath());
            long costTime = System.currentTimeMillis() - startTime;
            LogUtils.i(TAG, "end merge update apk, costTime:" + costTime);

            String upgradeApkMd5 = MD5.getFileMd5(upgradeBaseFile);
            // The comparison is exact and case-sensitive, and an empty computed MD5 always fails.
            // The channel is added only after this check because writing it changes the file's
            // bytes.
            if (!TextUtils.isEmpty(upgradeApkMd5) && upgradeApkMd5.equals(fullApkMd5)) {
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_update_apk_success");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_start_write_channel");
                // For example, channel "abc" gives "abc-upgrade_base.apk" next to the diff file.
                String mergeApkName = channel + "-" + upgradeBaseFile.getName();
                File upgradeApk = new File(diffFile.getParent(), mergeApkName);
                boolean addChannelSuccess = ChannelWriter.addChannel(upgradeBaseFile, upgradeApk, channel);
                if (!addChannelSuccess) {
                    LogUtils.e(TAG, "upgrade apk write channel failed");
                    StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_write_channel_failed");
                    return null;
                }
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_write_channel_success");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_start_write_update_info");
                // Input and output are the same file, so apk_from=diff is added in place to the
                // channel-tagged APK.
                boolean addApkType = ExtInfoWriter.addExt(upgradeApk, upgradeApk, APK_FROM_KEY, DIFF);
                if (!addApkType) {
                    LogUtils.e(TAG, "upgrade apk write channel failed");
                    StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_write_update_info_failed");
                    return null;
                }
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_write_update_info_success");


                // A failed permission grant only sends an event and does not stop the merge from
                // returning the APK.
                boolean isGrantSuccess = FileUtil.grantFilePermission(upgradeApk.getAbsolutePath());
                if (!isGrantSuccess) {
                    StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_add_permission_failed");
                }
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_add_permission_success");

                // Cleanup happens only on this success path. On every earlier return, the diff and
                // intermediate files stay on disk.
                FileUtil.deleteFile(diffFile);
                FileUtil.deleteFile(apkWithoutChannel);
                FileUtil.deleteFile(upgradeBaseFile);
                LogUtils.i(TAG, "merge apk success , FileName:" + upgradeApk.getName());
                return upgradeApk;
            } else {
                // The size and both MD5 values are logged to tell a truncated patch result from a
                // content mismatch.
                LogUtils.e(TAG, "UpgradeApk size:" + upgradeBaseFile.length() + " md5:" + upgradeApkMd5);
                LogUtils.e(TAG, "fullApkMd5 md5:" + fullApkMd5);
                LogUtils.e(TAG, "check update apk md5 failed");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_check_update_apk_md5_failed");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "merge apk failed for unknow reason, Exception:" + e.toString());
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_unknow_reason");
            return null;
        }
    }

    /**
     * Returns the file to install, which is either fullFile itself or a new channel-tagged copy
     * named with a channel prefix. Returns null on failure.
     */
    public static File writeFullPackageChannel(File fullFile, String channel) {
        if (fullFile == null || !fullFile.exists()) {
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_file_not_exist");
            return null;
        }
        StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_start");
        String curChannel = ChannelReader.getChannel(fullFile);
        // This early return applies when the package already has a channel and the response
        // channel is empty or equal to it. The file comes back as is, without apk_from being
        // written.
        if (!TextUtils.isEmpty(curChannel) && (TextUtils.isEmpty(channel) || TextUtils.equals(channel,curChannel))) {
            //已经存在渠道号(两者相等或者升级接口没有返回渠道号)
            LogUtils.i(TAG, "full apk has writed channel , channel:" + curChannel);
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_success");
            return fullFile;
        }
        try {
            // An empty installed-APK path is skipped, so channel stays empty and the check below
            // fails.
            if (TextUtils.isEmpty(channel)) { // 升级接口返回空，使用当前apk的渠道号
                String installedApkPath = CommonUtil.getInstalledApkPath();
                if (!TextUtils.isEmpty(installedApkPath)) {
                    channel = ChannelReader.getChannel(new File(installedApkPath));
                }
            }
            if (TextUtils.isEmpty(channel)) {
                LogUtils.e(TAG, "read installed apk channel failed, channel:" + channel);
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_read_installed_apk_channel_failed");
                return null;
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_start_write_channel");
            // String plus char concatenates, so channel "abc" and file "app.apk" give
            // "abc-app.apk" in the same directory.
            String apkName = channel + '-' + fullFile.getName();
            File outFile = new File(fullFile.getParent(), apkName);
            LogUtils.e(TAG, "写入渠道号后的路径" + outFile.getAbsolutePath());
            boolean addChannelSuccess = ChannelWriter.addChannel(fullFile, outFile, channel);
            if (!addChannelSuccess) {
                LogUtils.e(TAG, "upgrade apk write channel failed");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_failed");
                return null;
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_success");
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_start_write_update_info");

            // This marks the package as full, the counterpart of the diff value written by
            // mergeDiffApk.
            boolean addApkType = ExtInfoWriter.addExt(outFile, outFile, APK_FROM_KEY, FULL);
            if (!addApkType) {
                LogUtils.e(TAG, "upgrade apk write channel failed");
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_failed");
                return null;
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_success");
            boolean isGrantSuccess = FileUtil.grantFilePermission(outFile.getAbsolutePath());
            if (!isGrantSuccess) {
                StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_add_permission_failed");
            }
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_add_permission_success");
            // The untagged original is deleted only after the tagged copy is complete. Failure
            // paths leave it in place.
            FileUtil.deleteFile(fullFile);
            LogUtils.i(TAG, "merge full apk success , FileName:" + outFile.getName());
            return outFile;
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_full_package_file_unknown");
            return null;
        }
    }
}
