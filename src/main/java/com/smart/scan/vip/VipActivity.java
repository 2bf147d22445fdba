/*
 * Opens a bridge web page in VipActivity from anywhere in the app. startWithUrl turns the URL's
 * query parameters into a WebConfig, and launch sends the URL, that config and two animation ids
 * as Intent extras; the shorter entry points pass -1 for both animation ids.
 */
package com.smart.scan.vip;

import appcontext.AppContextHolder;

import android.content.Intent;

import app.util4.UrlUtils;

import com.lib.service.data.WebConfig;
import com.lib.webbridge.h5.BridgeWebActivity;

public class VipActivity extends BridgeWebActivity {
    public static void startWithUrl(final String url) {
        WebConfig webConfig = new WebConfig(UrlUtils.parseQueryParams(url));
        startWithConfig(url, webConfig);
    }

    public static void startWithConfig(String url, WebConfig webConfig) {
        launch(url, webConfig, -1, -1);
    }

    public static void launch(String url, WebConfig webConfig, int enterAnim, int exitAnim) {
        Intent i = new Intent();
        i.setClass(AppContextHolder.getContext(), VipActivity.class);
        i.putExtra("param_url", url);
        // A null config adds no extra, so the activity finds it absent rather than null.
        if (webConfig != null) {
            i.putExtra("param_web_config", webConfig);
        }
        i.putExtra("param_enter_anim_id", enterAnim);

        i.putExtra("param_exit_anim_id", exitAnim);
        // The start goes through the application-wide context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(i);
    }
}
