/*
 * Runs the regular update prompt inside DialogAppInstallForUpdateActivity: it shows the version,
 * the update log and confirm, cancel and ignore buttons, and turns each choice into statistics,
 * callbacks and possibly a download. onCreate reads the UnityUpdateResponse and the back-key flag
 * from the Intent, gets the maker from UpgradeManager's config, and styles and binds its views. It
 * then uses the network update method to decide whether to skip the prompt by simulating a confirm
 * click. onClick handles cancel and confirm, where confirm either hands an UpgradeResponse to
 * DialogClickCallBackHelper or starts a DownloadEngine. The ignore button gets its own listener,
 * built in onCreate.
 */
package com.jaltetor.upgradecore.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.CallBackHelper;
import com.jaltetor.upgradecore.update.DialogClickCallBackHelper;
import com.jaltetor.upgradecore.update.DownloadEngine;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

import app.upgrade.ColorParser;
import app.upgrade.VersionFlags;
import app.upgrade.VersionUtils;

public class UpdateDialogImpl implements IUpdateDialog {

    private static final String TAG = "UpdateDialogImpl";

    private View mCancelBtn;

    private TextView mConfirmBtn;

    /**
     * When true, the cancel and ignore buttons are hidden, and confirm leaves the activity open.
     */
    private boolean disableBackKey;
    /**
     * Set in onCreate from DownloadEngine.shouldForceInstall before any confirm can run. When it
     * is false, confirm marks the response as a manual check before downloading.
     */
    private boolean satisfactionStrategy;


    private IUpgradeDialogMaker mUpgradeDialogMaker;
    private UnityUpdateResponse mUnityUpdateResponse;

    /**
     * 点击取消升级
     */
    private void cancelUpGrade() {
        // Cancel is reported with click code 2. Without a response, only onFinishUpgrade is
        // reported.
        if (mUnityUpdateResponse != null) {
            StaticsEngine.reportDialogClick(disableBackKey, mUnityUpdateResponse, 2);
            // If the caller handles clicks itself, only the close is forwarded. Otherwise an
            // automatic check records the ignore time, and a manual check records nothing.
            if (isOpenDialogClickCallBackSwitch()) {
                DialogClickCallBackHelper.clickDialogClose();
            } else if (!mUnityUpdateResponse.isFromManualCheck()) {
                VersionUtils.recordIgnoreTime();
            }
            CallBackHelper.onUpdateDialogDismiss(false, mUnityUpdateResponse.isTagApkReady());
        }
        CallBackHelper.onFinishUpgrade();
    }

    private boolean isOpenDialogClickCallBackSwitch() {
        // True only when is_download_return equals 1 and the APK is not ready. For example,
        // is_download_return 0 always gives false, so the built-in download path runs.
        return mUnityUpdateResponse.getIs_download_return() == 1 &&
                !mUnityUpdateResponse.isTagApkReady();
    }

    @Override
    public void onBackPressed() {
        cancelUpGrade();
    }

    @Override
    public void onClick(DialogAppInstallForUpdateActivity activity, View view) {
        // The activity is the shared listener, so views are told apart by id; a null button never
        // matches.
        int id = view.getId();
        if (mCancelBtn != null && id == mCancelBtn.getId()) {
            cancelUpGrade();
            activity.finish();
        } else if (mConfirmBtn != null && id == mConfirmBtn.getId()) {
            if (mUnityUpdateResponse != null) {
                StaticsEngine.reportDialogClick(disableBackKey, mUnityUpdateResponse, 1);
                // When disableBackKey is false, confirm sends the dismiss callback and later
                // finishes the activity. When it is true, neither happens and the screen stays
                // open while the download runs.
                if (!disableBackKey) {
                    CallBackHelper.onUpdateDialogDismiss(true, mUnityUpdateResponse.isTagApkReady());
                }
                if (isOpenDialogClickCallBackSwitch()) {
                    // The caller gets an UpgradeResponse built from the response fields, and this
                    // code starts no download itself.
                    DialogClickCallBackHelper.clickConfirmUpdate(new UpgradeResponse(disableBackKey, mUnityUpdateResponse.getPackname(), mUnityUpdateResponse.getUpdatelog(),
                            mUnityUpdateResponse.getVersion(), mUnityUpdateResponse.getUser_version(), mUnityUpdateResponse.getDownurl(),
                            mUnityUpdateResponse.getFilesize(), mUnityUpdateResponse.getNew_channel()));
                } else {
                    // When the network strategy did not apply, the response is marked as manually
                    // checked before DownloadEngine receives it.
                    if (!satisfactionStrategy) {
                        mUnityUpdateResponse.setFromManualCheck(true);
                    }
                    DownloadEngine downloadEngine = new DownloadEngine();
                    downloadEngine.startUpgrade(activity, mUnityUpdateResponse);
                }
                if (!disableBackKey) {
                    activity.finish();
                }
            } else {
                // With no response there is nothing to download, so the flow just ends.
                CallBackHelper.onFinishUpgrade();
                activity.finish();
            }

        }
    }

    @Override
    public void onCreate(final DialogAppInstallForUpdateActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            mUnityUpdateResponse = (UnityUpdateResponse) intent.getSerializableExtra("unityUpdateResponse");
            disableBackKey = intent.getBooleanExtra("disableBackKey", false);
        }
        // The assignment inside the condition stores the maker only when the config exists. A
        // missing config, maker or response reports error 603 and closes the screen.
        if (UpgradeManager.getUpgradeConfig() == null
                || (mUpgradeDialogMaker = UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker()) == null
                || mUnityUpdateResponse == null) {
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            activity.finish();
            return;
        }
        //设置背景色
        if (mUpgradeDialogMaker instanceof DefaultUpgradeDialogMaker) {
            ((DefaultUpgradeDialogMaker) mUpgradeDialogMaker).setCustomStyle(mUnityUpdateResponse.getPopup_background(), ColorParser.parseColor(mUnityUpdateResponse.getPopup_version_color()),
                    ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_color()), ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_text_color()),ColorParser.parseColor(mUnityUpdateResponse.getPopup_progress_bar_color()));
        }
        // The layout is inflated into the activity's rootLayout, and bindContentView is called
        // before the maker's view getters below are read.
        FrameLayout contentView = (FrameLayout) LayoutInflater.from(activity).inflate(mUpgradeDialogMaker.getContentViewId(), activity.rootLayout);
        mUpgradeDialogMaker.bindContentView(contentView);

        // 绑定版本信息，更新日志，按钮点击监听
        TextView versionTiTleView = mUpgradeDialogMaker.getVersionTiTleView();
        if (versionTiTleView != null) {
            versionTiTleView.setText(activity.getString(R.string.update2345_update_title_text, mUnityUpdateResponse.getUser_version()));
        }
        // 安装包已下载
        View view_down_finish = mUpgradeDialogMaker.getDownloadFinishView();
        if (view_down_finish != null) {
            // The downloaded marker is shown only when the APK is already ready.
            if (mUnityUpdateResponse.isTagApkReady()) {
                view_down_finish.setVisibility(View.VISIBLE);
            } else {
                view_down_finish.setVisibility(View.GONE);
            }
        }
        TextView contentViewView = mUpgradeDialogMaker.getContentView();
        if (contentViewView != null) {
            contentViewView.setText(mUnityUpdateResponse.getUpdatelog());
            contentViewView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // 立即升级按钮样式
        mConfirmBtn = mUpgradeDialogMaker.getConfirmView();

        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(activity);
            // A ready APK relabels confirm with the maker's free-flow text, or with the built-in
            // string when that text is null or empty.
            if (mUnityUpdateResponse.isTagApkReady()) {
                if (!TextUtils.isEmpty(mUpgradeDialogMaker.getFreeFlowConfirmContent())) {
                    mConfirmBtn.setText(mUpgradeDialogMaker.getFreeFlowConfirmContent());
                } else {
                    mConfirmBtn.setText(R.string.update2345_zero_traffic_upgrade);
                }
            }
        }
        // 取消升级按钮样式
        mCancelBtn = mUpgradeDialogMaker.getCancelView();
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(activity);
            if (disableBackKey) {
                mCancelBtn.setVisibility(View.GONE);
            }
        }
        // 忽略按钮样式
        View ignoreView = mUpgradeDialogMaker.getIgnoreVersionView();
        // Only an ignore view that the layout left VISIBLE is handled here; an INVISIBLE or GONE
        // view keeps its state and gets no listener.
        if (ignoreView != null && ignoreView.getVisibility() == View.VISIBLE) {
            // Hidden when the cancel button is hidden or can_ignore equals 1. For any other
            // can_ignore value, the view stays and gets a listener.
            if (disableBackKey || mUnityUpdateResponse.getCan_ignore() == 1) {
                ignoreView.setVisibility(View.GONE);
            } else {
                ignoreView.setVisibility(View.VISIBLE);
                ignoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore is reported with click code 3 and then goes to either the caller
                        // or local storage.
                        StaticsEngine.reportDialogClick(disableBackKey, mUnityUpdateResponse, 3);
                        if (isOpenDialogClickCallBackSwitch()) {
                            DialogClickCallBackHelper.clickIgnoreThisVersion(new UpgradeResponse(disableBackKey, mUnityUpdateResponse.getPackname(), mUnityUpdateResponse.getUpdatelog(),
                                    mUnityUpdateResponse.getVersion(), mUnityUpdateResponse.getUser_version(), mUnityUpdateResponse.getDownurl(),
                                    mUnityUpdateResponse.getFilesize(), mUnityUpdateResponse.getNew_channel()));
                        } else {
                            // Without the caller switch, the version is flagged ignored only for
                            // automatic checks that have a non-empty user version.
                            if (!TextUtils.isEmpty(mUnityUpdateResponse.getUser_version()) && !mUnityUpdateResponse.isFromManualCheck()) {
                                VersionFlags.setVersionIgnored(mUnityUpdateResponse.getUser_version(), true);
                            }
                        }
                        // Every ignore ends the flow the same way: dismiss with false, then finish
                        // the upgrade, then close the activity.
                        CallBackHelper.onUpdateDialogDismiss(false, mUnityUpdateResponse.isTagApkReady());
                        CallBackHelper.onFinishUpgrade();
                        activity.finish();
                        LogUtils.d(TAG, "ignore be choosed");
                    }
                });
            }
        }
        // Computed after all the views are bound, because the simulated click below depends on
        // mConfirmBtn being set.
        satisfactionStrategy = DownloadEngine.shouldForceInstall(mUnityUpdateResponse.getNetworkUpdateMethod());

        /*
         满足策略且非手动检查时自动触发，模拟点击确认按钮继续执行下载流程
         */
        if (satisfactionStrategy && !mUnityUpdateResponse.isFromManualCheck()) {
            // Passing the maker's confirm view makes onClick's id comparison take the confirm
            // branch. onClick does not finish the activity when disableBackKey is true, so it is
            // finished here; in this branch the show event is never reported.
            onClick(activity, mUpgradeDialogMaker.getConfirmView());
            if (disableBackKey) {
                activity.finish();
            }
        } else {
            StaticsEngine.reportDialogShow(disableBackKey, mUnityUpdateResponse);
        }

    }

    @Override
    public void onDestory(DialogAppInstallForUpdateActivity activity) {
        // Null when onCreate found no config or no maker.
        if (mUpgradeDialogMaker != null) {
            mUpgradeDialogMaker.destory();
            LogUtils.d(TAG, "unbind parent");
        }
    }

    @Override
    public void dismiss() {

    }

}
