/*
 * Settings screen that shows the app name, version, login-only rows and filing numbers, and routes
 * taps on its rows. onCreate inflates the binding, fills the views from filingData and
 * algoFilingData, attaches listeners and registers on the event bus, so a LoginChangedEvent
 * re-runs updateLoginViews while the screen lives; onDestroy unregisters. Title taps feed
 * clickTimestamps, a sliding window that opens TestHelperActivity after ten taps within two
 * seconds. Row taps go through onClick, which drops fast repeats.
 */
package com.smart.scan.homepage.user.ui.activity;

import common.AppInfo;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.service.data.WebConfig;
import com.smart.scan.R;
import com.smart.scan.databinding.ActivitySettingBinding;
import com.smart.scan.homepage.home.bean.AlgoFilingData;
import com.smart.scan.homepage.home.bean.FilingData;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.permission.PermissionUtil;

import app.service.ServiceLocator;
import app.service.EventBusHelper;
import app.device2.StatisticsReporter2;

import app.util4.StatusBarHelper;
import app.util4.ClickGuard;

import home.HomeInfoManager;

import event.LoginChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends ImmersiveActivity implements View.OnClickListener {

    public ActivitySettingBinding binding;

    /**
     * Uptimes of the last ten title taps, oldest at index 0; entries stay zero until ten taps have
     * been made.
     */
    public long[] clickTimestamps = new long[10];

    /**
     * Both filing fields are read once, when the activity object is created, so later changes in
     * HomeInfoManager do not show here; either may be null, which hides the matching rows.
     */
    public FilingData filingData = HomeInfoManager.getBeianInfo();//备案数据
    public AlgoFilingData algoFilingData = HomeInfoManager.getAlgoBeian();//算法备案数据

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the inherited
        // onCreate runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        StatusBarHelper.setStatusBarDarkMode(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        setupViews();
        bindListeners();

        // Registered only after binding is set, because the event handler touches binding views.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further login events reach this screen's
        // views.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * The sign-out and account-center rows are shown or hidden together, from the account
     * service's current login state.
     */
    public final void updateLoginViews() {
        if (ServiceLocator.getAccountService().isLogin()) {
            binding.llLoginOut.setVisibility(View.VISIBLE);
            binding.rlAccountCenter.setVisibility(View.VISIBLE);
        } else {
            binding.llLoginOut.setVisibility(View.GONE);
            binding.rlAccountCenter.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceivedLoginChanged(LoginChangedEvent event) {
        updateLoginViews();
    }

    private void onTitleClick(View v) {
        //隐藏功能入口
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // Index 0 now holds the tap nine taps before this one. With taps at 1000, 1200, up to 2800
        // ms, clickTimestamps[0] is 1000, which is at least 2800 - 2000 = 800, so the test screen
        // opens.
        if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - 2000L)) {
            TestHelperActivity.start();
            // Reset so the next trigger needs ten fresh taps.
            clickTimestamps = new long[10];
        }
    }

    public void setupViews() {
        binding.tvAppName.setText(AppInfo.appName);//应用名称
        binding.tvVersion.setText("v1.2.0");//版本
        updateLoginViews();
        // Each filing row is hidden when its text is null or empty and is otherwise shown with
        // that text; a null data object counts as empty.
        String financeNum = filingData == null ? null : filingData.getNo();
        if (TextUtils.isEmpty(financeNum)) {
            binding.rlFiling.setVisibility(View.GONE);
        } else {
            binding.tvFilingNo.setText(financeNum);
            binding.rlFiling.setVisibility(View.VISIBLE);
        }
        //算法备案号
        String algoRegistry = algoFilingData == null ? null : algoFilingData.getText();
        if (TextUtils.isEmpty(algoRegistry)) {
            binding.rlAlgoFiling.setVisibility(View.GONE);
        } else {
            binding.tvAlgoFiling.setText(algoRegistry);
            binding.rlAlgoFiling.setVisibility(View.VISIBLE);
        }
        String algoImg = algoFilingData == null ? null : algoFilingData.getImage();
        if (TextUtils.isEmpty(algoImg)) {
            binding.rlAlgoImageFiling.setVisibility(View.GONE);
        } else {
            binding.tvAlgoImageFiling.setText(algoImg);
            binding.rlAlgoImageFiling.setVisibility(View.VISIBLE);
        }
        String algoVoice = algoFilingData == null ? null : algoFilingData.getAudio();
        if (TextUtils.isEmpty(algoVoice)) {
            binding.rlAlgoAudioFiling.setVisibility(View.GONE);
        } else {
            binding.tvAlgoAudioFiling.setText(algoVoice);
            binding.rlAlgoAudioFiling.setVisibility(View.VISIBLE);
        }
    }

    public void bindListeners() {
        binding.llLoginOut.setOnClickListener(this);
        binding.rlAccountCenter.setOnClickListener(this);
        binding.rlFiling.setOnClickListener(this);
        // Title taps go to onTitleClick rather than onClick, so they are not filtered by
        // ClickGuard.
        binding.titleBar.setOnTitleClickListener(this::onTitleClick);
        binding.rlAgreement.setOnClickListener(this);
        binding.rlPrivacy.setOnClickListener(this);
        binding.rlTeenager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard reports a fast click, the tap is dropped before any row is handled.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_login_out:     //退出登陆
                // After signing out, the settings screen is closed.
                ServiceLocator.getAccountService().signOut();
                finish();
                break;
            case R.id.rl_account_center://个人中心
                StatisticsReporter2.startActivityOf(AccountCenterActivity.class);
                break;
            case R.id.rl_agreement://用户协议
                PermissionUtil.showUserAgreement();
                break;
            case R.id.rl_privacy://隐私政策
                PermissionUtil.showPrivacyPolicy();
                break;
            case R.id.rl_teenager://青少年模式
                PermissionUtil.showYouthPrivacy();
                break;
            case R.id.rl_filing:
                // The filing row opens its link in an H5 page; with no filing data or an empty
                // link, the tap does nothing.
                String url = (filingData == null) ? null : filingData.getLink();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The WebConfig flags set the page's title bar, status-bar font, title, background
                // and whether common parameters are appended.
                StatisticsReporter2.openH5Page(
                        url,
                        WebConfig
                                .create()
                                .showTitleBar(true)
                                .statusBarFontDark(true)
                                .autoTitle(true)
                                .bgTransparent(false)
                                .appendCommonParams(false)
                );
                break;
        }
    }
}
