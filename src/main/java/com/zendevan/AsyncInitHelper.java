/*
 * Runs SDK startup work off the calling thread: it initializes and registers with JalvaVex,
 * initializes the user-center manager, reads the stored login config, sets up third-party login,
 * then either loads the network config or parses the captcha config, and optionally checks the
 * account. The elapsed time is logged at the end.
 */
package com.zendevan;

import android.app.Application;

import androidx.annotation.NonNull;

import com.galdetix.env.JalvaVex;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.dialog.ThreadPoolUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

/**
 * Encapsulates async initialization logic.
 */
class AsyncInitHelper {

    /**
     * Starts online config + third login initialization in a background thread.
     */
    public static void initAsync(@NonNull Application context, @NonNull UcDefaultConfig config) {
        ThreadPoolUtil.execute(() -> runAsyncInit(context, config));
    }

    private static void runAsyncInit(Application context, UcDefaultConfig config) {
        long startTime = System.currentTimeMillis();
        Thread.currentThread().setName("async-init");

        // Register JalvaVex module
        try {
            // A failure here is only printed; the remaining steps still run.
            JalvaVex.init(context);
            JalvaVex.register("用户中心SDK", "usercenterSDK");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize UserCenter2345Manager in background thread
        UserCenter2345Manager.getInstance().init(context, 30 * 1000L);

        // Reads the locally stored config under loginConfigV3; the captcha branch below treats a
        // null configEntity as a null neConfig.
        String configData = DataUtil.getString(context, "loginConfigV3");
        LoginCloudConfigEntity configEntity = JsonUtils.toObj(configData, LoginCloudConfigEntity.class);

        // 初始化第三方登录平台信息
        UserCenterSDK.getInstance().initThirdLogin(context, configEntity);

        // 验证码等相关信息
        if (config.isAutoRequest()) {
            // With auto request on, the config goes to initNetConfig instead of being parsed
            // directly by CaptchaManager.
            UserCenterSDK.getInstance().initNetConfig(configEntity);
        } else {
            CaptchaManager.getInstance().parseConfig(context, configEntity == null ? null : configEntity.neConfig);
        }
        if (config.checkAccountAfterInit()) {
            UserCenterSDK.getInstance().checkAccount();
        }
        long endTime = System.currentTimeMillis();
        UcLog.i("AsyncInit", "app-async-launcher take:" + (endTime - startTime));
    }
}
