/*
 * Works as a debug menu whose rows, registered in initViews, all route their clicks through
 * onClick. Some rows act in place: toggling response encryption, clearing the trial start time, or
 * opening environment settings and routed debug pages. Others build an Intent for DataShowActivity
 * or DeviceDataActivity, which is started once at the end. The two DeviceDataActivity rows pass
 * SHOW_TYPE_KEY with the device or app type to choose which list that screen builds. The
 * encryption and trial labels are rebuilt from the stored values after each change.
 */
package com.smart.scan.homepage.test;

import common.AppInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lib.base.actiivty.ImmersiveActivity;
import com.galdetix.env.JalvaVex;
import com.smart.scan.R;
import com.smart.scan.route.Router;

import app.device2.StatisticsReporter2;

import app.util4.DateUtils;
import app.util4.ClickGuard;

import app.poster.AppPrefs;

import app.trial.TrialModeManager;

public class TestHelperActivity extends ImmersiveActivity implements View.OnClickListener {

    public static void start() {
        StatisticsReporter2.startActivityOf(TestHelperActivity.class);
    }

    public TextView trialInfoView;

    public TextView useAesStatusView;

    public TextView kidsGuardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_helper);
        initViews();
    }

    public final void initViews() {
        // Must be found before updateTrialInfo runs at the end of this setup, since that method
        // writes into it.
        trialInfoView = findViewById(R.id.tv_trial_info);
        useAesStatusView = findViewById(R.id.tv_use_aes_status);
        // The label is read from AppPrefs rather than from a local field, so it matches the stored
        // flag each time the screen opens.
        useAesStatusView.setText(AppPrefs.Companion.isResponseEncryptEnabled()
            ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
        findViewById(R.id.rl_env_switch).setOnClickListener(this);
        findViewById(R.id.rl_account_debug).setOnClickListener(this);
        findViewById(R.id.rl_alipay_debug).setOnClickListener(this);
        findViewById(R.id.rl_web_debug).setOnClickListener(this);
        findViewById(R.id.rl_use_aes).setOnClickListener(this);
        findViewById(R.id.rl_remote_data).setOnClickListener(this);
        findViewById(R.id.rl_device_data).setOnClickListener(this);
        findViewById(R.id.rl_app_info).setOnClickListener(this);
        findViewById(R.id.vg_trial_info).setOnClickListener(this);
        updateTrialInfo();
        kidsGuardView = findViewById(R.id.tv_kids_guard);
        kidsGuardView.setText("青少年守护开关是否开启：" + true);
    }

    public final void updateTrialInfo() {
        long time = TrialModeManager.INSTANCE.getTrialStartTime();
        // Any value at or below zero counts as not started, e.g. 0 shows "未开始"; a positive value
        // is formatted by DateUtils.
        String timeText = time <= 0 ? "未开始" : DateUtils.format(time);
        trialInfoView.setText(String.format("试用开始时间：%s（点击清除）", timeText));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Taps that ClickGuard reports as too fast return before any action runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Stays null for rows that act in place; only the three navigation rows set it, and the
        // single startActivity below launches it.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_env_switch: {
                JalvaVex.register(AppInfo.APP_NAME, "scan");
                // The app name and "scan" are registered before the settings screen is opened, on
                // every tap of this row.
                JalvaVex.openEnvSettings();
                break;
            }
            case R.id.rl_account_debug: {
                Router.openActivityUrl("/account/activity/debug", null);
                break;
            }
            case R.id.rl_alipay_debug: {
                Router.openActivityUrl("/alipay/activity/debug", null);
                break;
            }
            case R.id.rl_web_debug: {
                Router.openActivityUrl("/web/activity/debug", null);
                break;
            }
            case R.id.rl_use_aes: {
                // Writes the negation of the stored flag, then reads it again for the label, e.g.
                // enabled becomes disabled and the not-encrypted text is shown.
                AppPrefs.Companion.setResponseEncryptEnabled(!AppPrefs.Companion.isResponseEncryptEnabled());
                useAesStatusView.setText(AppPrefs.Companion.isResponseEncryptEnabled()
                    ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
                break;
            }
            case R.id.rl_remote_data: {
                intent = new Intent(this, DataShowActivity.class);
                break;
            }
            case R.id.rl_device_data: {
                intent = new Intent(this, DeviceDataActivity.class);
                // 头部为设备信息
                intent.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.DEVICE_INFO_TYPE);
                break;
            }
            case R.id.rl_app_info: {
                intent = new Intent(this, DeviceDataActivity.class);
                // 头部为应用信息
                intent.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.APP_INFO_TYPE);
                break;
            }
            case R.id.vg_trial_info: {
                TrialModeManager.INSTANCE.clearTrialStartTime();
                // Runs after the clear so the label re-reads the stored time instead of keeping
                // the old text.
                updateTrialInfo();
                break;
            }
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

}
