/*
 * Shows one web page in an activity that wraps a single BridgeWebFragment. Callers start it
 * through launch or its two shortcuts, which put the address, an optional WebConfig and the enter
 * and exit animation ids into the intent. onCreate reads these back, sets the soft-input and
 * status-bar behaviour from the config, and then attaches the fragment synchronously. The chosen
 * animation pair is replayed when the page finishes, back presses and file-chooser results are
 * handed to the fragment, and destruction is reported to ActivityLifecycleHelper.
 */
package com.lib.webbridge.h5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.service.data.WebConfig;
import com.lib.webbridge.R;

import app.logging.MagicianLogger;

import app.util4.StatusBarHelper;
import app.util4.UrlUtils;
import app.util4.AppConfig;

import webbridge.ActivityLifecycleHelper;

/**
 * 功能介绍：Web 页面
 */

@Route(path = "/web/activity/h5", name = "H5页面")
public class BridgeWebActivity extends ImmersiveActivity {

    public static final String TAG = "BridgeWebActivity";

    /**
     * Intent extra keys written by launch and read in onCreate and applyTransitionAnimations; both
     * sides use these constants so the values round-trip.
     */
    public static final String URL_EXTRA_KEY = "param_url";
    public static final String ENTER_ANIM_ID_EXTRA_KEY = "param_enter_anim_id";
    public static final String EXIT_ANIM_ID_EXTRA_KEY = "param_exit_anim_id";
    public static final String WEB_CONFIG_EXTRA_KEY = "param_web_config";

    /**
     * 静态启动方法
     *
     * @param url          页面地址
     * @param config       页面配置，可为空
     * @param enterAnimId 进入动画，小于0时使用默认动画
     * @param exitAnimId  退出动画，小于0时使用默认动画
     */
    public static void launch(String url, WebConfig config, int enterAnimId, int exitAnimId) {
        Intent intent = new Intent();
        intent.setClass(AppConfig.getContext(), BridgeWebActivity.class);
        intent.putExtra(URL_EXTRA_KEY, url);
        // A null config is not put into the intent, so onCreate later reads null for it.
        if (config != null) {
            intent.putExtra(WEB_CONFIG_EXTRA_KEY, config);
        }

        // Negative ids are stored unchanged and replaced by the fade pair in
        // applyTransitionAnimations; zero counts as a real id.
        intent.putExtra(ENTER_ANIM_ID_EXTRA_KEY, enterAnimId);
        intent.putExtra(EXIT_ANIM_ID_EXTRA_KEY, exitAnimId);

        // 使用全局Context启动，需要NEW_TASK标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppConfig.getContext().startActivity(intent);
    }

    public static void startWithUrl(String url) {
        // The page config is built from the query parameters of the same URL.
        WebConfig config = new WebConfig(UrlUtils.parseQueryParams(url));
        startWithConfig(url, config);
    }

    public static void startWithConfig(String url, WebConfig config) {
        // Passing -1 for both ids selects the default fade_in and fade_out pair.
        launch(url, config, -1, -1);
    }

    /**
     * Assigned in onCreate and null before that, which is why onBackPressed and onActivityResult
     * check it before delegating.
     */
    public BridgeWebFragment webFragment;
    public int enterAnimId;
    public int exitAnimId;
    /**
     * Read from the intent; it is null when launch received no config.
     */
    public WebConfig webConfig;

    @Override
    public void finish() {
        // Replays the pair chosen on entry for the closing transition, e.g. fade_in and fade_out
        // when both extras were -1.
        super.finish();
        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    public int getDefaultStatusBarColor() {
        // Any failure, such as a null webConfig or a colour string that Color.parseColor cannot
        // read, is caught, and the superclass colour is used instead.
        try {
            return Color.parseColor(webConfig.getStatusBarColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getDefaultStatusBarColor();
    }

    public final void applyTransitionAnimations(Intent intent) {
        // Starts from the fade pair; an extra that is absent (the getIntExtra fallback of -1) or
        // negative keeps the default, while 0 or more overrides it.
        enterAnimId = R.anim.fade_in;
        exitAnimId = R.anim.fade_out;

        if (intent != null) {
            int animId = intent.getIntExtra(ENTER_ANIM_ID_EXTRA_KEY, -1);
            if (animId >= 0) {
                enterAnimId = animId;
            }

            animId = intent.getIntExtra(EXIT_ANIM_ID_EXTRA_KEY, -1);
            if (animId >= 0) {
                exitAnimId = animId;
            }
        }

       // Runs during onCreate, so the same pair also animates the opening.
       overridePendingTransition(enterAnimId, exitAnimId);
    }

    public final void applyAdjustResize() {
        try {
            // Only the exact value "1" switches the window to resize for the keyboard; a different
            // value, a missing extra or a null config leaves the mode as it was.
            if (webConfig != null && TextUtils.equals("1", webConfig.getExtra("adjustResize"))) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面首先被调用，初始化任务信息从intent中获取启动URL
     *
     * @param savedInstanceState 上次保存的Activity状态，可用于恢复Activity状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 获取启动的URL
        String url = "";

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the key is absent, so url can be null despite the
            // empty default.
            url = intent.getStringExtra(URL_EXTRA_KEY);
            webConfig = intent.getParcelableExtra(WEB_CONFIG_EXTRA_KEY);
        }
        // Runs before super.onCreate, as does applyAdjustResize. immersiveEnabled is the inverse
        // of the config's immersive flag, because in that case this class itself makes the status
        // bar translucent after super.onCreate.
        immersiveEnabled = !WebConfig.isImmersiveStatusBar(webConfig);
        MagicianLogger.debugPlain(TAG, "onCreate: " + url + ", " + webConfig);

        applyAdjustResize();

        super.onCreate(savedInstanceState);

        if (WebConfig.isImmersiveStatusBar(webConfig)) {
            setTranslucentStatusBar();
            // Light status-bar text is used unless the config asks for dark text.
            StatusBarHelper.setStatusBarFontLight(this, !WebConfig.isStatusBarFontDark(webConfig));
        }

        setContentView(R.layout.activity_common_web);

        applyTransitionAnimations(intent);

        webFragment = BridgeWebFragment.newInstance(url, webConfig);

        // commitNowAllowingStateLoss attaches the fragment before onCreate returns, and it does
        // not throw if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_web_container, webFragment).commitNowAllowingStateLoss();

        // 开启透明背景
        if (WebConfig.isBgTransparent(webConfig) && getWindow() != null) {
            // The window background turns transparent only when the config requests it and a
            // window exists.
            getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        }
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null) {
            // Back is sent to the fragment, tagged as a system back, instead of finishing here;
            // super.onBackPressed runs only when no fragment was created.
            webFragment.closePage(BridgeConstant.BACK_FROM_SYSTEM);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLifecycleHelper.getInstance().onPageDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the file-chooser request code is passed on to the fragment, and only while the
        // fragment is attached.
        if (requestCode == ActivityLifecycleHelper.REQUEST_FILE_CHOOSER) {
            if (webFragment != null && webFragment.isAdded()) {
                webFragment.forwardActivityResult(resultCode, data);
            }
        }
    }
}
