/*
 * Sends upgrade SDK analytics events to a WlbStatistic client and, when UpgradeManager allows it,
 * also reports the event name through MobclickAgent. Static fields carry state shared by all
 * calls: column1 and upgradeTestId are set by callers, and versionCode and versionName cache the
 * host package version. init fills that cache, and any send that finds it empty fills it again.
 * sendUpgradeEvent adds version and experiment keys to a props map and passes them to
 * sendPageEvent under the fixed event "appupgrade". Every send builds a new client and ends with
 * reportToUmeng.
 */
package com.jaltetor.upgradecore.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;
import com.umeng.analytics.MobclickAgent;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import app.upgrade.buildinfo.UpgradeBuildConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
    public static final String TAG = "StatisticsUtil";

    /**
     * Sent as column1 on every event from sendEvent and sendPageEvent, and stays null until
     * setColumn1 is called.
     */
    public static String column1;
    /**
     * Goes out as the "upgrade_test_id" extend prop in sendEvent and as the "expID" prop in
     * sendUpgradeEvent, and stays null until setUpgradeTestId.
     */
    public static String upgradeTestId;

    /**
     * An empty string means the version has not been read yet. The send methods check it with
     * TextUtils.isEmpty and refill it, so an event sent before init still carries the version.
     */
    public static String versionCode = "";
    public static String versionName = "";

    /**
     * Called once by UpgradeManager.init: fills the host version cache before the first event.
     */
    public static void init() {
        versionCode = String.valueOf(PackageUtil.getVersionCode());
        versionName = PackageUtil.getVersionName();
    }

    public static void setUpgradeTestId(String expId) {
        upgradeTestId = expId;
    }

    /**
     * Returns without effect on a null context or an empty event. Any exception from MobclickAgent
     * is caught here, so it never reaches the caller.
     */
    public static void reportToUmeng(Context context, String event) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        if (UpgradeManager.isReportToUmeng()) {
            try {
                MobclickAgent.onEvent(context, event);
            } catch (Exception e) {
            }
        }
    }

    public static void setColumn1(String col) {
        column1 = col;
    }

    public static void sendEvent(Context context, String event) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        LogUtils.d(TAG, "Send Event ----> " + event);
        // The client's versionName and versionCode come from the SDK's UpgradeBuildConfig, and its
        // channel is the host package name. The host app's own version goes out separately as
        // column2.
        IWlbClient client = WlbStatistic.newClientBuilder(context)
                .projectName("upgrade_sdk").appKey("YOUR_WLB_APP_KEY")
                .versionName(UpgradeBuildConfig.versionName).versionCode(UpgradeBuildConfig.versionCode)
                .channel(PackageUtil.getPackageName(context)).build();
        if (TextUtils.isEmpty(versionName)) {
            versionName = PackageUtil.getVersionName();
        }
        // When the builder gives no client, the Wlb event is skipped, but the event is still
        // reported through reportToUmeng.
        if (client != null) {
            client.newPropEvent(event)
                    .column1(column1)
                    .column2(versionName)
                    .addExtendProp("upgrade_test_id", upgradeTestId)
                    .send();
        }
        reportToUmeng(context, event);
    }

    /**
     * The caller's map is changed in place: APPVersionCode, APPVersionName and expID overwrite any
     * entries with those keys. A null map is replaced by a new one, so null props send just those
     * three keys. Only context is checked here; pageName and position may be null.
     */
    public static void sendUpgradeEvent(Context context, String pageName, String position, Map<String, String> props) {
        if (context == null) {
            return;
        }
        if (props == null) {
            props = new HashMap<>();
        }
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = String.valueOf(PackageUtil.getVersionCode());
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = PackageUtil.getVersionName();
        }
        props.put("APPVersionCode", versionCode);
        props.put("APPVersionName", versionName);
        props.put("expID", upgradeTestId);
        sendPageEvent(context, pageName, position, "appupgrade", props);
    }

    public static void sendPageEvent(Context context, String pageName, String position, String event, Map<String, String> props) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        // The log line looks like "appupgrade#page#pos@[APPVersionCode=…, …]". When props is null,
        // the part after "@" is empty.
        LogUtils.d(TAG, "Send Event ----> " + event + "#" + pageName + "#" + position + "@" + (props != null ? Arrays.toString(props.entrySet().toArray()) : ""));
        IWlbClient client = WlbStatistic.newClientBuilder(context)
                .projectName("upgrade_sdk").appKey("YOUR_WLB_APP_KEY")
                .versionName(UpgradeBuildConfig.versionName).versionCode(UpgradeBuildConfig.versionCode)
                .channel(PackageUtil.getPackageName(context)).build();
        if (TextUtils.isEmpty(versionName)) {
            versionName = PackageUtil.getVersionName();
        }
        if (client != null) {
            // Unlike sendEvent, this attaches pageName, position and every entry of props. It does
            // not add upgradeTestId unless props already holds it.
            client.newPropEvent(event).pageName(pageName).position(position)
                    .column1(column1)
                    .column2(versionName)
                    .addExtendProps(props).send();
        }
        reportToUmeng(context, event);
    }
}
