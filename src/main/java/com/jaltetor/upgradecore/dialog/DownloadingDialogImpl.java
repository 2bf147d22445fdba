/*
 * Shows the download-progress dialog inside the host activity and receives progress updates from
 * the download engine. onCreate reads the update response from the intent, takes the dialog maker
 * from the upgrade config and inflates its layout into activity.rootLayout. It then wires the
 * confirm button and registers itself as DownloadEngine.downloadingListener, the static field
 * through which setProgress and closeDownloadingDialog arrive. Confirm click, back press,
 * onDestory and closeDownloadingDialog all end in closeDialog, which unregisters, destroys the
 * maker and finishes the activity.
 */
package com.jaltetor.upgradecore.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IDownloadingDialogMaker;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.interfacz.IDownloadingListener;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.DownloadEngine;
import com.jaltetor.upgradeui.widget.dialog.DefaultDownloadingDialogMaker;

/**
 * 类描述：下载提示弹框
 */
public class DownloadingDialogImpl implements IDownloadingListener, IUpdateDialog {
    private static final String TAG = "DownloadingDialogImpl";
    TextView mConfirm;
    TextView mProgressText;
    ProgressBar mProgressBar;
    Activity mActivity;
    IDownloadingDialogMaker mDownloadingDialogMaker;
    UnityUpdateResponse mUnityUpdateResponse;

    @Override
    public void onCreate(DialogAppInstallForUpdateActivity activity) {
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        // The response stays null when there is no activity, no intent or no extra, and in that
        // case the default colors are kept.
        if (intent != null) {
            mUnityUpdateResponse = (UnityUpdateResponse) intent.getSerializableExtra("unityUpdateResponse");
        }
        // Returning here leaves mActivity and every view unset. setProgress then does nothing
        // because mProgressBar is null, and closeDialog finishes nothing.
        if (UpgradeManager.getUpgradeConfig() == null) {
            return;
        }
        mDownloadingDialogMaker = UpgradeManager.getUpgradeConfig().getDownloadingDialogMaker();
        mActivity = activity;
        if (mDownloadingDialogMaker == null) {
            return;
        }
        // Only the default maker takes custom colors. They are parsed from the response's control
        // color and progress bar color fields.
        if (mUnityUpdateResponse != null && mDownloadingDialogMaker instanceof DefaultDownloadingDialogMaker) {
            ((DefaultDownloadingDialogMaker) mDownloadingDialogMaker).setCustomStyle(app.upgrade.ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_color()),
                    app.upgrade.ColorParser.parseColor(mUnityUpdateResponse.getPopup_progress_bar_color()));
        }
        // inflate with a non-null root attaches the layout to rootLayout and returns that root, so
        // the cast holds only while rootLayout is a FrameLayout.
        FrameLayout parentView = (FrameLayout) LayoutInflater.from(activity).inflate(mDownloadingDialogMaker.getContentViewId(), activity.rootLayout);
        mDownloadingDialogMaker.bindContentView(parentView);

        LogUtils.d(TAG, "start loading");
        //初始化界面数据
        mConfirm = mDownloadingDialogMaker.getConfirmView();
        mProgressText = mDownloadingDialogMaker.getDownloadTextView();
        mProgressBar = mDownloadingDialogMaker.getDownloadProgressView();

        //事件监听
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();

            }
        });
        // Registration comes after the views are assigned, so engine callbacks never reach
        // setProgress before there is a bar to update. setProgress(0) then starts the display at
        // 0%.
        DownloadEngine.downloadingListener = this;
        setProgress(0);
    }

    @Override
    public void setProgress(int progress) {
        // Returns when onCreate ended early. Otherwise a progress of 42 sets the bar to 42 and the
        // text to "42%".
        if (mProgressBar == null) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
        }
    }

    @Override
    public void closeDownloadingDialog() {
        closeDialog();
    }

    @Override
    public void onClick(DialogAppInstallForUpdateActivity activity, View v) {
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onDestory(DialogAppInstallForUpdateActivity activity) {
        closeDialog();
    }

    /**
     * The static listener is cleared first so the engine stops calling into a closing dialog.
     * mActivity is nulled after finish, so a later call, such as onDestory after a confirm click,
     * does not finish again. That later call still clears the listener and calls destory on the
     * maker again.
     */
    private void closeDialog() {
        DownloadEngine.downloadingListener = null;
        if (mDownloadingDialogMaker != null) {
            mDownloadingDialogMaker.destory();
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity = null;
        }

        LogUtils.d(TAG, "dismiss");
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }
}
