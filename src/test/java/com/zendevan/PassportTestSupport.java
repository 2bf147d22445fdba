/*
 * Initialises the user-center SDK against a local passport test server and returns the Robolectric
 * application. The server is started once and kept in a static field for every later test in the
 * JVM. Its base url is set as the env override before init, and the session is then written as
 * empty strings.
 */
package com.zendevan;

import android.app.Application;

import com.smart.scan.api.ApiConfig;
import com.zendevan.config.UcDefaultConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import common.AppInfo;
import stubserver.AppServer;

/** UserCenterSDK.init as the app does it, with the env setting pointing at a passport stand-in. */
final class PassportTestSupport {
    /**
     * Started by the first initSdk call and reused afterwards.
     */
    private static AppServer server;

    static Application initSdk() throws IOException {
        if (server == null) {
            server = new AppServer(0).start();
        }
        ApiConfig.Companion.setEnvOverride(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        UcDefaultConfig config = new UcDefaultConfig()
                .setUserCenterInfo(AppInfo.ACCOUNT_MID, AppInfo.getUcAesKey(), AppInfo.getUcAesIv(), AppInfo.getUcSignKey());
        UserCenterSDK.getInstance().init(app, config, new UcInitCallBack() {
            @Override
            public void initResult(int code, String msg) {
            }
        });
        // Per the session rules test, these arguments land under the fpV4, syncCodeV4 and ticketV4
        // keys, so values left by an earlier test are overwritten with empty strings.
        UserCenterSDK.getInstance().updateAccountV4(app, "", "", "", "");
        return app;
    }

    private PassportTestSupport() {
    }
}
