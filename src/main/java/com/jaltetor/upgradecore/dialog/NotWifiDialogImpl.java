/*
 * Asks the user whether to continue downloading the update on a non-Wi-Fi connection. onCreate
 * reads the response from the intent and takes the maker from the config, reporting
 * configErrorCode and finishing if either the config or the maker is missing. It then inflates the
 * layout into rootLayout and sets the host activity as click listener for both buttons. onClick
 * matches the clicked view id: cancel logs events, runs cancelUpGrade and finishes, while confirm
 * logs events, reports the dismissal with true, starts a DownloadEngine download at stepFourth and
 * finishes. Back press runs cancelUpGrade only.
 */
package com.jaltetor.upgradecore.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.constant.UpdateConstant;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.CallBackHelper;
import com.jaltetor.upgradecore.update.DownloadEngine;
import com.jaltetor.upgradeui.widget.dialog.DefaultNotWifiDialogMaker;

import java.util.HashMap;

import app.upgrade.ColorParser;
import app.upgrade.VersionUtils;

public class NotWifiDialogImpl implements IUpdateDialog {
    private static final String TAG = "NotWifiDialogImpl";
    private Activity mActivity;
    private INotWifiDialogMaker mNotWifiDialogMaker;
    private TextView mPositiveButton;
    private View mNegativeButton;
    private UnityUpdateResponse mUnityUpdateResponse;

    @Override
    public void onCreate(DialogAppInstallForUpdateActivity activity) {
        mActivity = activity;
        // activity must be non-null here, because getIntent is called on it directly.
        mUnityUpdateResponse = (UnityUpdateResponse) activity.getIntent().getSerializableExtra("unityUpdateResponse");
        // The error is reported through CallBackHelper before finishing, so the caller learns why
        // no dialog appeared.
        if (UpgradeManager.getUpgradeConfig() == null) {
            CallBackHelper.onErrorUpgrade(UpdateConstant.ErrorCode.configErrorCode, UpdateConstant.ErrorCode.configErrorString);
            activity.finish();
            return;
        }
        mNotWifiDialogMaker = UpgradeManager.getUpgradeConfig().getNotWifiDialogMaker();
        if (mNotWifiDialogMaker == null) {
            CallBackHelper.onErrorUpgrade(UpdateConstant.ErrorCode.configErrorCode, UpdateConstant.ErrorCode.configErrorString);
            activity.finish();
            return;
        }
        // Only the default maker takes the custom control color parsed from the response.
        if (mUnityUpdateResponse != null && mNotWifiDialogMaker instanceof DefaultNotWifiDialogMaker) {
            ((DefaultNotWifiDialogMaker) mNotWifiDialogMaker).setCustomStyle(ColorParser.parseColor(mUnityUpdateResponse.getPopup_control_color()));
        }
        FrameLayout parentView = (FrameLayout) LayoutInflater.from(activity).inflate(mNotWifiDialogMaker.getContentViewId(), activity.rootLayout);
        mNotWifiDialogMaker.bindContentView(parentView);

        mPositiveButton = mNotWifiDialogMaker.getConfirmView();
        // Either button may be missing. A missing button gets no listener, and onClick never
        // matches it.
        if (mPositiveButton != null) {
            mPositiveButton.setOnClickListener(activity);
        }
        mNegativeButton = mNotWifiDialogMaker.getCancelView();
        if (mNegativeButton != null) {
            mNegativeButton.setOnClickListener(activity);
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onClick(DialogAppInstallForUpdateActivity activity, View v) {
        //事件埋点
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("netType", "G");
        if (mUnityUpdateResponse != null) {
            params.put("tarVersionCode", mUnityUpdateResponse.getVersion());
            params.put("tarVersionName", mUnityUpdateResponse.getUser_version());
        }
        int id = v.getId();
        Context context = CommonUtil.getContext();
        // If both buttons shared one id, the cancel branch would win because it is checked first.
        if (mNegativeButton != null && id == mNegativeButton.getId()) {
            StatisticsUtil.sendUpgradeEvent(context, "warningcancel", "downloadfail", params);
            cancelUpGrade();
            // Ignore time and upgrade callbacks are handled in cancelUpGrade before the activity
            // finishes; the download cancel event is reported afterwards.
            activity.finish();
            StaticsEngine.reportDownloadEvent(true, "clickcancel");
        } else if (mPositiveButton != null && id == mPositiveButton.getId()) {
            StatisticsUtil.sendUpgradeEvent(context, "warningclick", "downloadfail", params);
            StatisticsUtil.sendEvent(context, "app_upgrade_show_g_download_failure_warning_click");
            // The dismissal is reported with true before the download starts. The download uses
            // mActivity as its activity, and the host finishes only after startDownload returns.
            CallBackHelper.onWifiDialogDismiss(true);
            new DownloadEngine().startDownload(mActivity, mUnityUpdateResponse, UpdateConstant.stepFourth);
            activity.finish();
        }
    }

    @Override
    public void onDestory(DialogAppInstallForUpdateActivity activity) {
        // destory runs only if a maker was obtained in onCreate.
        if (mNotWifiDialogMaker != null) {
            mNotWifiDialogMaker.destory();
            LogUtils.d(TAG, "unbind parent");
        }
    }

    private void cancelUpGrade() {
        StatisticsUtil.sendEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_warning_cancel");
        // Only automatic checks record the cancel, so a manual check does not count against later
        // prompts. Nothing is recorded when the response is missing.
        if (mUnityUpdateResponse != null && !mUnityUpdateResponse.isFromManualCheck()) {
            VersionUtils.recordIgnoreTime();
        }
        // The dismissal is reported with false, then the upgrade is marked finished. This runs for
        // both the cancel button and back press.
        CallBackHelper.onWifiDialogDismiss(false);
        CallBackHelper.onFinishUpgrade();
    }

    /**
     * Unlike the cancel button, back press sends neither the warningcancel event nor the download
     * cancel report, and it does not finish the activity from here.
     */
    @Override
    public void onBackPressed() {
        cancelUpGrade();
    }
}
