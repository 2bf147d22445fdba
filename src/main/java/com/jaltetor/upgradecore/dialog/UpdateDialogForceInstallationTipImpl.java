/*
 * Shows a forced-installation tip inside DialogAppInstallForUpdateActivity and installs an already
 * downloaded APK after a three-second countdown. onCreate reads the UnityUpdateResponse and the
 * back-key flag from the launching Intent and takes the maker from UpgradeManager's config. It
 * then styles and binds the maker's views and starts a CountDownTimer that fills the progress bar;
 * when the timer ends it installs the APK if the file exists and finishes the activity. The
 * activity forwards clicks and back presses here, and cancelling stops the timer so no install
 * follows. onDestory releases the maker's views.
 */
package com.jaltetor.upgradecore.dialog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IForcedInstallationTipDialogMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.CallBackHelper;
import com.jaltetor.upgradecore.update.DialogClickCallBackHelper;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogForcedInstallationTipMaker;
import com.jaltetor.upgradeui.widget.theme.RedUpgradeDialogForcedInstallationTipMaker;

import java.io.File;

import app.upgrade.install.ApkInstaller;
import app.upgrade.ApkReadyChecker;
import app.upgrade.ColorParser;
import app.upgrade.VersionUtils;

public class UpdateDialogForceInstallationTipImpl implements IUpdateDialog {

    private static final String TAG = "UpdateDialogImpl";

    private LinearLayout controlUpdateDetail;

    private View mCancelBtn;

    /**
     * When true the cancel button is hidden. It comes from the Intent extra, or from update level
     * 2 when the extra is false.
     */
    private boolean disableBackKey;

    private IForcedInstallationTipDialogMaker mUpgradeDialogMaker;
    /**
     * Read from the Intent in onCreate and null until then; the cancel path and the timer's
     * onFinish both check it before use.
     */
    private UnityUpdateResponse mUnityUpdateResponse;

    /**
     * The auto-install countdown, created in onCreate and cancelled when the user cancels, so its
     * onFinish cannot install after the user backs out.
     */
    private CountDownTimer timer;

    /**
     * 点击取消升级
     */
    private void cancelUpGrade() {
        // The timer is stopped first so its pending onFinish does not install the APK after the
        // user declined. Without a response, only onFinishUpgrade is reported.
        if (mUnityUpdateResponse != null) {
            timer.cancel();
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

    private boolean isOpenDialogClickCallBackSwitch(){
        // True only when is_download_return equals 1 and the APK is not ready. For example,
        // is_download_return 1 with the APK ready gives false.
        return mUnityUpdateResponse.getIs_download_return() == 1 &&
                !mUnityUpdateResponse.isTagApkReady();
    }

    @Override
    public void onBackPressed() {
        cancelUpGrade();
    }

    private void install() {
    }


    @Override
    public void onClick(DialogAppInstallForUpdateActivity activity, View view) {
        // The activity is the shared listener for every bound view, so views are told apart by id;
        // a null view never matches.
        int id = view.getId();
        if (mCancelBtn != null && id == mCancelBtn.getId()) {
            cancelUpGrade();
            activity.finish();

        } else if (controlUpdateDetail != null && id == controlUpdateDetail.getId()) {
            // Toggles the update-log detail view based on the maker's current state.
            if(mUpgradeDialogMaker.isShowUpdateLog()){
                mUpgradeDialogMaker.hideDetailsView();
            }else{
                mUpgradeDialogMaker.showDetailsView();
            }
        }
    }

    @Override
    public void onCreate(final DialogAppInstallForUpdateActivity activity) {
        // A missing Intent leaves the response null, which the check below turns into error 603.
        Intent intent = activity.getIntent();
        if (intent != null) {
            mUnityUpdateResponse = (UnityUpdateResponse) intent.getSerializableExtra("unityUpdateResponse");
            disableBackKey = intent.getBooleanExtra("disableBackKey", false);
        }
        // The assignment inside the condition stores the maker only when the config exists, so
        // later code uses mUpgradeDialogMaker without checking it again.
        if (UpgradeManager.getUpgradeConfig() == null
                || (mUpgradeDialogMaker = UpgradeManager.getUpgradeConfig().getForcedInstallationTipDialogMaker()) == null
                || mUnityUpdateResponse == null) {
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            activity.finish();
            return;
        }
        // A true Intent flag is kept as is; otherwise update level 2 also hides the cancel button.
        if (!disableBackKey) {
            disableBackKey = mUnityUpdateResponse.getUpdate_level() == 2;
        }
        //设置背景色
        if(mUpgradeDialogMaker instanceof DefaultUpgradeDialogForcedInstallationTipMaker){
            ((DefaultUpgradeDialogForcedInstallationTipMaker) mUpgradeDialogMaker).setCustomStyle(mUnityUpdateResponse.getPopup_background(), ColorParser.parseColor(mUnityUpdateResponse.getPopup_version_color()),
                    ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_color()), ColorParser.parseColor(mUnityUpdateResponse.getPopup_progress_bar_color()));
        }else if(mUpgradeDialogMaker instanceof RedUpgradeDialogForcedInstallationTipMaker){
            ((RedUpgradeDialogForcedInstallationTipMaker) mUpgradeDialogMaker).setCustomStyle(mUnityUpdateResponse.getPopup_background(), ColorParser.parseColor(mUnityUpdateResponse.getPopup_version_color()),
                    ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_color()), ColorParser.parseColor(mUnityUpdateResponse.getPopup_progress_bar_color()));
        }
        // The layout is inflated straight into the activity's rootLayout, and bindContentView is
        // called before any of the maker's view getters are read below.
        FrameLayout contentView = (FrameLayout) LayoutInflater.from(activity).inflate(mUpgradeDialogMaker.getContentViewId(), activity.rootLayout);
        mUpgradeDialogMaker.bindContentView(contentView);


        // 绑定版本信息，更新日志，按钮点击监听
        TextView versionTiTleView = mUpgradeDialogMaker.getVersionTiTleView();
        if (versionTiTleView != null) {
            versionTiTleView.setText(activity.getString(R.string.update2345_update_title_text, mUnityUpdateResponse.getUser_version()));
        }
        // Cancels any timer left by an earlier onCreate on this instance before replacing it.
        if(timer!=null){
            timer.cancel();
        }
        //开启自动安装倒计时
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ProgressBar progressBarView = mUpgradeDialogMaker.getProgressBarView();
                long second=millisUntilFinished/1000;
                if(progressBarView!=null){
                    // Integer math makes 100/3 equal 33, so 2 seconds left gives 100-66=34 and 1
                    // second left gives 67.
                    progressBarView.setProgress((int)(100-(100/3)*second));
                }

            }

            @Override
            public void onFinish() {
                if (mUnityUpdateResponse != null) {
                    // If the APK file is missing, nothing is installed and no finish callback
                    // runs, but the activity still closes.
                    File apkFile = ApkReadyChecker.getApkFile(mUnityUpdateResponse);
                    if (apkFile.exists()) {
                        ApkInstaller.install(CommonUtil.getContext(), apkFile, mUnityUpdateResponse);
                        CallBackHelper.onFinishUpgrade();
                    }
                }
                activity.finish();

            }
        };
        timer.start();

        TextView contentViewView = mUpgradeDialogMaker.getContentView();
        if (contentViewView != null) {
            contentViewView.setText(mUnityUpdateResponse.getUpdatelog());
            contentViewView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        controlUpdateDetail = mUpgradeDialogMaker.getControlUpdateDetail();
        if (controlUpdateDetail != null) {
            controlUpdateDetail.setOnClickListener(activity);
        }

        // 取消升级按钮样式
        mCancelBtn = mUpgradeDialogMaker.getCancelView();
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(activity);
            // Hidden when disableBackKey is true, though its click listener stays attached.
            if (disableBackKey) {
                mCancelBtn.setVisibility(View.GONE);
            }
        }

        StaticsEngine.reportDialogShow(disableBackKey, mUnityUpdateResponse);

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
