/*
 * Covers the app's shared services with the real application. A cold launch of MainActivity
 * without cached home info starts VipActivity with cold-launch extras and counts the launch. A
 * feature opened without an auth URL starts the VIP page instead of running. The watermark opener
 * and the WeChat share bridge are also checked. Saved home menus must become dynamic launcher
 * shortcuts to TransferActivity. Before each test the looper guard is dropped and the test server
 * is started.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.lib.service.data.WebConfig;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.route.Router;
import com.smart.scan.route.service.MainServiceImpl;
import com.smart.scan.ui.activity.SmartRmWatermarkActivity;
import com.smart.scan.ui.activity.transfer.TransferActivity;
import com.smart.scan.vip.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.device2.RouteGuard;
import app.device2.StatisticsReporter2;
import app.util4.GsonUtils;
import bridge.BridgeParams;
import home.HomeInfoManager;
import json.FileListParam;

/**
 * The start's shared services under the real application: cold launch, home config, the VIP gate
 * and the page openers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Before
    public void host() throws Exception {
        HostSupport.dropLooperGuard();
        HostSupport.standInServer();
    }

    private static Intent nextStartedOf(Class<?> clz) {
        // The next started activity whose component is the given class.
        return HostSupport.started(i -> clz.getName().equals(i.getComponent().getClassName()));
    }

    private static String webExtras(Intent vip) {
        // VIP options travel as a WebConfig under "param_web_config", and its extras string is a
        // JSON text that the tests check by substring.
        WebConfig config = vip.getParcelableExtra("param_web_config");
        return config.getExtras();
    }

    @Test
    public void coldLaunchOffersVipToANonMemberAndCountsTheLaunch() {
        // With the cache cleared the launch has no saved home config. idle(1100) advances the
        // clock so the VIP page is started before it is looked for.
        HomeInfoManager.homeInfoCache = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        HostSupport.idle(1100);

        Intent vip = nextStartedOf(VipActivity.class);
        assertTrue(webExtras(vip).contains("\"tabType\":\"coldlaunch\""));
        assertTrue(webExtras(vip).contains("\"pageFrom\":\"home\""));
        // This one launch must make the launch count exactly 1.
        assertEquals(1, RouteGuard.getLaunchCount());
    }

    @Test
    public void aFeatureWithoutAuthUrlSendsANonMemberToTheVipPage() {
        AtomicBoolean ran = new AtomicBoolean();
        // The lambda returns Unit to fit a Kotlin function type. Since the auth URL is empty and
        // the user is not a member, it must never run, and the VIP extras instead carry "word" and
        // "camera".
        Router.openFeatureWithLogin(null, "word", "", "camera", () -> {
            ran.set(true);
            return kotlin.Unit.INSTANCE;
        });
        HostSupport.idle();

        assertFalse(ran.get());
        Intent vip = nextStartedOf(VipActivity.class);
        assertTrue(webExtras(vip).contains("\"key_statistics_type\":\"word\""));
        assertTrue(webExtras(vip).contains("\"tabType\":\"camera\""));
    }

    @Test
    public void aFinishedWatermarkTaskOpensItsResultPage() {
        ScanResultBean bean = new ScanResultBean();
        // Even an empty bean opens the result page, with the tab passed through as "tabType" and
        // the bean under "resultBean".
        StatisticsReporter2.openRemoveWatermark(bean, "home");

        Intent page = nextStartedOf(SmartRmWatermarkActivity.class);
        assertEquals("home", page.getStringExtra("tabType"));
        assertTrue(page.hasExtra("resultBean"));
    }

    @Test
    public void aWechatShareWithoutImagesOnlyAsksForThem() {
        // A share with an empty file list must only show the toast asking for images.
        new MainServiceImpl().shareImageToWx(new BridgeParams().put("path", new FileListParam()));
        HostSupport.idle();
        assertEquals("请指定要分享的图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeConfigsMenusBecomeLauncherShortcuts() throws Exception {
        // One feature and one menu. The menu's link must come back unchanged as "key_link" on a
        // shortcut to TransferActivity, with the dynamic-shortcut flag set.
        HomeInfoEntity config = GsonUtils.fromJson("{\"features\":[{\"title\":\"文件扫描\"}],\"menus\":[{\"id\":\"scan\","
                + "\"label\":\"扫一扫\",\"link\":\"app://{scan_2345}/ar/activity/camera?key_type=FILE\",\"icon\":\"\"}]}", HomeInfoEntity.class);
        HomeInfoManager.saveHomeInfo(config);

        Application app = RuntimeEnvironment.getApplication();
        // The wait lets saveHomeInfo finish publishing before the first shortcut is read.
        HostSupport.await(() -> !ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty());
        Intent open = ShortcutManagerCompat.getDynamicShortcuts(app).get(0).getIntent();
        assertEquals(TransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("app://{scan_2345}/ar/activity/camera?key_type=FILE", open.getStringExtra("key_link"));
        assertTrue(open.getBooleanExtra("key_from_dynamic_shortcut", false));
    }
}
