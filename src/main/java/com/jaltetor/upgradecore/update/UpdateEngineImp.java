/*
 * Runs an app update check and turns its outcome into callbacks, statistics, toasts and an update
 * dialog. checkUpdate stores the context and the manual flag, asks UpdateNetHelper for the config,
 * and on reply calls notifyCheckFinished, then CallBackHelper, then dealUpdate, which passes a
 * usable config to UpdateDialogManager. onlyCheckUpdate makes the same request but only forwards
 * results to the caller's callback, with no toast, statistics or dialog. updateState and
 * checkListener are static and shared by all instances. The instance fields context, isManualCheck
 * and updateResponse are read later by the async callback, so a second check on the same instance
 * before the first replies overwrites them.
 */
package com.jaltetor.upgradecore.update;

import android.content.Context;
import android.content.Intent;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.bean.CommonResponse;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.interfacz.ICheckListener;
import com.jaltetor.upgradecore.interfacz.IUpdateEngine;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.ui.Upgrade2345Toast;

import app.upgrade.dialog.UpdateDialogManager;

import app.upgrade.VersionUtils;

/**
 * 检测升级逻辑
 */

public class UpdateEngineImp implements IUpdateEngine {

    public final static String TAG = "UpdateEngineImp";
    /**
     * 更新状态，-1初始状态，0正在更新，1更新结束
     */
    public static int updateState = -1;
    /**
     * Static and one-shot: notifyCheckFinished calls onFinish once and then clears it, so each
     * listener set here is told at most once.
     */
    public static ICheckListener checkListener;
    /**
     * Holds the data of the last reply whose code was 200, 201 or 202; checkUpdate resets it to
     * null before each request.
     */
    public UnityUpdateResponse updateResponse;
    public Context context;
    /**
     * Set from checkUpdate's ignore argument; gates every toast and the launch of the update
     * activity.
     */
    public boolean isManualCheck = false;

    /**
     * 跳转到检测更新activity流程
     */
    public final void startUpdateActivity() {
        // Silent checks never open the activity, so they run with no visible UI.
        if (!isManualCheck) {
            return;
        }
        if (context == null) {
            return;
        }
        // Marks the check as in progress; notifyCheckFinished later sets it to 1.
        updateState = 0;
        Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
        // NEW_TASK is needed because the stored context may be a non-Activity host context;
        // NO_HISTORY keeps the activity off the back stack once it is left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * @param context 宿主上下文Context
     * @param ignore  是否为手动检测更新，true 手动检测，false 静默检测
     */
    @Override
    public void checkUpdate(Context context, final boolean ignore) {
        // The context is stored before the null test, so a call with null also clears the context
        // kept from an earlier call.
        this.context = context;
        if (context == null) {
            // Only the 602 error is reported here: updateState is untouched and checkListener is
            // not notified.
            CallBackHelper.onErrorUpgrade(602, "context为空错误");
            return;
        }
        this.isManualCheck = ignore;

        //获取升级配置
        updateResponse = null;
        // Connectivity is tested with the global CommonUtil context, not with the context passed
        // in.
        if (NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            StaticsEngine.reportRequestStart(ignore);
            LogUtils.d(TAG, "start check update, isManual " + ignore);
            // The activity is opened before the request is sent, so on manual checks it is already
            // showing while the request runs.
            startUpdateActivity();
            UpdateNetHelper.requestUpdateConfig(this.context, ignore,
                    new UpdateNetHelper.UpdateCallBack<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse response) {
                            // Finish is signalled before the reply is examined, so the listener
                            // fires on every reply, whether good or bad.
                            notifyCheckFinished();
                            if (response != null) {
                                // Only 200, 201 and 202 count as success; a reply with code 500,
                                // for example, takes the else branch and shows the "version is
                                // recent" toast on a manual check.
                                if (response.getCode() == 200 || response.getCode() == 201 || response.getCode() == 202) {
                                    updateResponse = response.getData();
                                    if (updateResponse != null) {
                                        StatisticsUtil.setUpgradeTestId(updateResponse.getTest_id());
                                        StatisticsUtil.setColumn1(updateResponse.getUser_version());
                                    }
                                    // The caller receives the converted result first, which is
                                    // null when the data is null; dealUpdate then handles
                                    // statistics and the dialog.
                                    CallBackHelper.onResponseUpgrade(convertToUpgradeResponse(updateResponse));
                                    dealUpdate();
                                } else {
                                    showRecentVersionToast();
                                    // The request is counted as having reached the server (true)
                                    // but tagged parsingfailed, and it is also counted as needing
                                    // no upgrade.
                                    StaticsEngine.reportRequestFinish(ignore, true, "parsingfailed");
                                    StaticsEngine.reportRequestNoUpgrade(ignore);
                                    CallBackHelper.onErrorUpgrade(response.getCode(), response.getMsg());
                                    LogUtils.e(TAG, "check update is error, error code is " + response.getCode() +
                                            ",error message is " + response.getMsg());
                                }
                            } else {
                                // A null reply object is reported as error 603.
                                showNetworkResponseError();
                                StaticsEngine.reportRequestFinish(ignore, false, "parsingfailed");
                                CallBackHelper.onErrorUpgrade(603, "升级配置错误");
                            }
                        }

                        @Override
                        public void onError(int statusCode, String errorMessage) {
                            LogUtils.e(TAG, "check update is error, error code is " + statusCode + ",error message is " +
                                    errorMessage);
                            // The error path also signals finish first, so the listener and
                            // updateState stay the same on all outcomes.
                            notifyCheckFinished();
                            showNetworkResponseError();
                            StaticsEngine.reportRequestFinish(ignore, false, "requestfailed");
                            CallBackHelper.onErrorUpgrade(statusCode, errorMessage);
                        }
                    });
        } else {
            LogUtils.d(TAG, "check update is error,because there is no net");
            // With no network, no request is sent and no activity is opened; finish is signalled
            // at once and error 601 is reported.
            notifyCheckFinished();
            if (isManualCheck) {
                showNetworkRequestError();
            }
            CallBackHelper.onErrorUpgrade(601, "网络错误");
            StaticsEngine.reportRequestFinish(ignore, false, "internetunavailable");
        }

    }

    public final void showNetworkResponseError() {
        if (isManualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string
                    .update2345_network_response_error));
        }
    }

    public final void showRecentVersionToast() {
        if (isManualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string
                    .update2345_version_is_recent));
        }
    }

    public final void showNetworkRequestError() {
        if (isManualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string
                    .update2345_network_request_error));
        }
    }

    /**
     * 通知检测结束回调
     */
    public final void notifyCheckFinished() {
        // Set to 1 even when the check never started, as in the no-network path.
        updateState = 1;
        if (checkListener != null) {
            checkListener.onFinish();
            checkListener = null;
        }
    }


    /**
     * 将升级配置转换为对外的升级结果
     *
     * @param updateResponse 升级配置信息
     */
    public final UpgradeResponse convertToUpgradeResponse(UnityUpdateResponse updateResponse) {
        // Null in gives null out, so a callback may receive a null UpgradeResponse.
        if (updateResponse != null) {
            // needUpdate is true when update_level is 2, or when the installed version code, as a
            // string compared without case, is in the list VersionUtils.splitVersionList builds
            // from need_update; so a list holding "105" with installed code 105 gives true even at
            // level 0.
            boolean needUpdate = updateResponse.getUpdate_level() == 2 ||
                    VersionUtils.containsIgnoreCase(VersionUtils.splitVersionList(updateResponse.getNeed_update()),
                            String.valueOf(PackageUtil.getVersionCode()));
            UpgradeResponse response = new UpgradeResponse(needUpdate,
                    updateResponse.getPackname(),
                    updateResponse.getUpdatelog(),
                    updateResponse.getVersion(),
                    updateResponse.getUser_version(),
                    updateResponse.getDownurl(),
                    updateResponse.getFilesize(),
                    updateResponse.getNew_channel());
            return response;
        }
        return null;
    }

    /**
     * 处理升级流程
     */
    public final void dealUpdate() {
        if (updateResponse != null) {
            LogUtils.d(TAG, "deal update, config infor is " + updateResponse.toString());
            // Finish-success and need-upgrade are reported before the update type is checked, so
            // they are counted even when the else branch then reports 603.
            StaticsEngine.reportRequestFinish(isManualCheck, true, "");
            StaticsEngine.reportRequestNeedUpgrade(isManualCheck);
            // The dialog is shown only for updatetype "update" with level -1 or any level above 0;
            // level 0, or any other type, falls to the else branch.
            if ("update".equals(updateResponse.getUpdatetype()) && updateResponse.getUpdate_level() == -1) {
                // The manual flag is stored on the config so the dialog side can tell a manual
                // check from a silent one.
                updateResponse.setFromManualCheck(isManualCheck);
                UpdateDialogManager.checkUpdate(context, updateResponse);

            } else if ("update".equals(updateResponse.getUpdatetype()) && updateResponse.getUpdate_level() > 0) {
                updateResponse.setFromManualCheck(isManualCheck);
                UpdateDialogManager.checkUpdate(context, updateResponse);

            } else {
                showRecentVersionToast();
                //下发升级配置错误
                CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            }
        } else {
            LogUtils.d(TAG, "deal update is error, config is null");
            StaticsEngine.reportRequestFinish(isManualCheck, false, "parsingfailed");
            showRecentVersionToast();
            //统计 解析升级配置错误
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
        }
    }

    @Override
    public void onlyCheckUpdate(Context context, final ICheckUpdateCallback updateCallback) {
        // Writes the same context field that checkUpdate uses, so running both on one instance
        // shares it.
        this.context = context;
        if (context == null) {
            if (updateCallback != null) {
                updateCallback.onError(602, "context为空错误");
            }
            return;
        }
        //获取升级配置
        if (NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            // Always sends false as the manual flag, so the request may include the first-start
            // and ignore-time fields when the config asks for them.
            UpdateNetHelper.requestUpdateConfig(this.context, false, new UpdateNetHelper.UpdateCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse response) {
                    if (response != null) {
                        if (response.getCode() == 200 || response.getCode() == 201 || response.getCode() == 202) {
                            if (updateCallback != null) {
                                // On success the callback gets the code first and then the
                                // converted data, which may be null.
                                updateCallback.onSuccess(response.getCode());
                                updateCallback.onResponse(convertToUpgradeResponse(response.getData()));
                            }
                        } else {
                            if (updateCallback != null) {
                                updateCallback.onError(response.getCode(), response.getMsg());
                            }
                        }
                    } else {

                        if (updateCallback != null) {
                            updateCallback.onError(603, "升级配置错误");
                        }
                    }
                }

                @Override
                public void onError(int statusCode, String errorMessage) {
                    if (updateCallback != null) {
                        updateCallback.onError(statusCode, errorMessage);
                    }
                }
            });
        } else {
            if (updateCallback != null) {
                updateCallback.onError(601, "网络错误");
            }
        }
    }

}
