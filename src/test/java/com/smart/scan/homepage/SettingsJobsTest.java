package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util4.ClickGuard;
import com.lib.account.AccountStore;
import com.lib.base.ui.widget.TitleBar;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.smart.scan.HostSupport;
import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.homepage.test.DeviceDataActivity;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.user.ui.activity.AccountCenterActivity;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.widget.HomeBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppServer;
import stubserver.Json;

/**
 * From the launcher: the settings screen's hidden test helper and the debug screens it opens, the
 * env switch with its restart, the account centre and a feature's sub-feature list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Builds the activity the last tap started (the app's, or the one the router started). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(300);
        return activity;
    }

    private static void tap(View v) {
        idle(1000);
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        idle(300);
    }

    private static void png(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static MainActivity start() throws Exception {
        HostSupport.dropLooperGuard();
        // ClickGuard keeps the last tap time in a static, while each test's clock starts over
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        idle(0);
        AbstractPmsDialog consent = (AbstractPmsDialog) flash.getSupportFragmentManager()
                .findFragmentByTag("PmsPrivacyDialog");
        if (consent != null) {
            consent.getPositiveButton().performClick();
        }
        idle(2000);
        return follow(flash, MainActivity.class);
    }

    private static SettingActivity openSettings(MainActivity main) {
        ((HomeBottomView) main.findViewById(R.id.tab_layout)).clickItem(4);
        idle(300);
        tap(main.findViewById(R.id.rl_setting));
        return follow(main, SettingActivity.class);
    }

    private static TestHelperActivity openTestHelper() throws Exception {
        HostSupport.standInServer();
        SettingActivity settings = openSettings(start());
        idle(1000);
        for (int i = 0; i < 10; i++) {
            settings.binding.titleBar.titleView.performClick();
        }
        return follow(settings, TestHelperActivity.class);
    }

    @Test
    public void theTestHelperRowsOpenTheDebugScreens() throws Exception {
        TestHelperActivity helper = openTestHelper();
        png(helper.getWindow().getDecorView(), "test-helper");
        assertEquals("试用开始时间：未开始（点击清除）", helper.trialInfoView.getText().toString());

        tap(helper.findViewById(R.id.rl_app_info));
        DeviceDataActivity info = follow(helper, DeviceDataActivity.class);
        png(info.getWindow().getDecorView(), "app-info");
        RecyclerView rows = info.findViewById(R.id.rv_info);
        String channel = ((TextView) rows.getChildAt(4).findViewById(R.id.tv_title)).getText().toString();
        assertEquals("渠道: gf_default", channel);

        tap(helper.findViewById(R.id.rl_account_debug));
        follow(helper, com.lib.account.debug.DebugAccountActivity.class);
        tap(helper.findViewById(R.id.rl_alipay_debug));
        follow(helper, com.lib.alipay.debug.DebugAliPayActivity.class);
    }

    @Test
    public void aSwitchedEnvTakesTheNextRequestAfterTheRestart() throws Exception {
        TestHelperActivity helper = openTestHelper();
        AppServer other = new AppServer(0).start();
        AtomicInteger homeConfigs = new AtomicInteger();
        Object home = Json.parse(new String(Files.readAllBytes(Paths.get("src/main/assets/data/def_home.json")),
                StandardCharsets.UTF_8));
        other.route("GET", "/app/config/index", call -> {
            homeConfigs.incrementAndGet();
            return home;
        });
        // the env page's choice applies only where no override is set
        com.smart.scan.api.ApiConfig.Companion.setEnvOverride(null);

        tap(helper.findViewById(R.id.rl_env_switch));
        FragmentActivity envPage = follow(helper, com.galdetix.env.framework.FragmentContainerActivity.class);
        png(envPage.getWindow().getDecorView(), "env-page");
        RecyclerView projects = envPage.findViewById(com.galdetix.env.R.id.rv_env_container);
        View scanRow = null;
        for (int i = 0; i < projects.getChildCount(); i++) {
            TextView title = projects.getChildAt(i).findViewById(com.galdetix.env.R.id.tv_env_settings_subtitle);
            if ("scan".contentEquals(title.getText())) {
                scanRow = projects.getChildAt(i);
            }
        }
        tap(scanRow);
        DialogFragment dialog = (DialogFragment) envPage.getSupportFragmentManager().findFragmentByTag("g");
        View root = dialog.getDialog().getWindow().getDecorView();
        EditText custom = root.findViewById(com.galdetix.env.R.id.edt_custom);
        tap((View) custom.getParent());
        custom.setText(other.baseUrl());
        png(root, "env-dialog");
        tap(root.findViewById(com.galdetix.env.R.id.btn_save));

        tap(envPage.findViewById(com.galdetix.env.R.id.tv_reboot));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        FlashActivity flash = follow(envPage, FlashActivity.class);
        idle(2000);
        follow(flash, MainActivity.class);
        assertTrue(homeConfigs.get() > 0);
        other.stop();
    }

    @Test
    public void theAccountCentreShowsItsCancelRow() throws Exception {
        AppServer server = HostSupport.standInServer();
        MainActivity main = start();
        server.user("t-centre");
        AccountStore.Companion.putString("ticket", "t-centre");
        SettingActivity settings = openSettings(main);
        tap(settings.binding.rlAccountCenter);
        AccountCenterActivity centre = follow(settings, AccountCenterActivity.class);
        png(centre.getWindow().getDecorView(), "account-centre");
        TextView cancel = centre.findViewById(R.id.tv_account_cancel);
        assertEquals("注销账号", cancel.getText().toString());
        tap(cancel);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void aFeatureWithSubFeaturesOpensTheirList() throws Exception {
        HostSupport.standInServer();
        MainActivity main = start();
        FeaturesInfoEntity sub = new FeaturesInfoEntity();
        sub.setTitle("拍照翻译");
        sub.setDesc("拍一下就翻译");
        FeaturesInfoEntity tools = new FeaturesInfoEntity();
        tools.setTitle("学习工具箱");
        tools.setSubFeatures(Collections.singletonList(sub));
        // what a home card whose feature has sub-features does when tapped
        SubFeaturesActivity.launch(tools, "0", null);
        SubFeaturesActivity list = follow(main, SubFeaturesActivity.class);
        png(list.getWindow().getDecorView(), "sub-features");
        TitleBar bar = list.binding.titleBar;
        assertTrue(bar.titleView.getText().length() > 0);
        assertTrue(list.binding.recyclerView.getTop() >= bar.getBottom());
        View row = list.binding.recyclerView.getChildAt(0);
        assertEquals("拍一下就翻译", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
    }
}
