/*
 * Shows a loading indicator while an update check runs and closes it when the check reports back.
 * onCreate inflates the config's loading maker into rootLayout, starts the animation and then
 * reads UpdateEngineImp.updateState. If the state is not 0, the activity closes at once; if it is
 * 0, this instance registers as the static UpdateEngineImp.checkListener so the result reaches
 * onFinish. onDestory clears that static field and destroys the maker.
 */
package com.jaltetor.upgradecore.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.interfacz.ICheckListener;
import com.jaltetor.upgradecore.interfacz.IUpdateDialog;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.UpdateEngineImp;

public class LoadingDialogImpl implements ICheckListener, IUpdateDialog {
    private static final String TAG = "LoadingDialogImpl";
    private Activity mActivity;
    private ILoadingDialogMaker mLoadingDialogMaker;

    @Override
    public void onCreate(DialogAppInstallForUpdateActivity activity) {
        mActivity = activity;
        // With no config or no maker the host finishes before anything is shown.
        // mLoadingDialogMaker then stays null, so onFinish and onDestory skip their maker calls.
        if (UpgradeManager.getUpgradeConfig() == null) {
            mActivity.finish();
            return;
        }
        mLoadingDialogMaker = UpgradeManager.getUpgradeConfig().getLoadingDialogMaker();
        if (mLoadingDialogMaker == null) {
            mActivity.finish();
            return;
        }


        FrameLayout parentView = (FrameLayout) LayoutInflater.from(activity).inflate(mLoadingDialogMaker.getContentViewId(), activity.rootLayout);
        mLoadingDialogMaker.bindContentView(parentView);
        LogUtils.d(TAG, "start loading");
        mLoadingDialogMaker.startLoading();
        // Any state other than 0 closes the dialog right after it starts and leaves no listener
        // registered. Only state 0 waits for a callback.
        if (UpdateEngineImp.updateState != 0) {
            UpdateEngineImp.checkListener = null;
            activity.finish();
        } else {
            UpdateEngineImp.checkListener = this;
        }
    }

    @Override
    public void onFinish() {
        if (mLoadingDialogMaker != null) {
            mLoadingDialogMaker.stopLoading();
        }
        LogUtils.d(TAG, "dismiss");
        // The callback can arrive after the activity is already finishing. Loading is stopped in
        // every case, but finish is called only once.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "finish");
        mActivity.finish();
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onClick(DialogAppInstallForUpdateActivity activity, View v) {

    }

    @Override
    public void onDestory(DialogAppInstallForUpdateActivity activity) {
        // Cleared so the engine holds no reference to a destroyed dialog and does not call
        // onFinish on it.
        UpdateEngineImp.checkListener = null;
        if (mLoadingDialogMaker != null) {
            mLoadingDialogMaker.destory();
            LogUtils.d(TAG, "unbind parent");
        }
    }

    /**
     * Left empty, so the back key does nothing through this method.
     */
    @Override
    public void onBackPressed() {

    }
}
