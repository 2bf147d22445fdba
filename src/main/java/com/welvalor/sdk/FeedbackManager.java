/*
 * Holds the SDK's shared state in public static fields. initFeedbackManager gives FeedbackSettings
 * its context and registers this SDK with JalvaVex under its project key. enterFeedbackActivity
 * saves the passId and starts the page. The device-info switch set at init can be changed later;
 * DeviceInfo checks it on each read, so a change applies to the next request.
 */
package com.welvalor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.env.JalvaVex;
import com.welvalor.sdk.activity.FeedbackMainActivity;

/**
 * Entry point of the feedback SDK: keeps the host application, the device-info switch and the
 * callback told of each feedback sent, and opens the feedback page.
 */
public class FeedbackManager {

    /** Told of each feedback that the server accepted, with the bundle that was sent. */
    public interface FeedbackCallback {
        void onFeedback(Bundle params);
    }

    public static FeedbackCallback mCallback;
    public static Application application;
    public static boolean debugMode;
    public static boolean allowedGetDeviceInfo;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initFeedbackManager(Application app, boolean allowGetDeviceInfo) {
        application = app;
        allowedGetDeviceInfo = allowGetDeviceInfo;
        FeedbackSettings.getInstance().setContext(app);
        // The request host follows the env of project "feedback_sdk" (FeedbackApi).
        JalvaVex.init(app);
        // JalvaVex.init runs on the same application before this registration of the display name
        // and the project key.
        JalvaVex.register("意见反馈sdk", "feedback_sdk");
    }

    public static Application getApplication() {
        return application;
    }

    public static void setAllowedGetDeviceInfo(boolean allowed) {
        allowedGetDeviceInfo = allowed;
    }

    public static boolean isAllowedGetDeviceInfo() {
        return allowedGetDeviceInfo;
    }

    public static void setCallback(FeedbackCallback callback) {
        mCallback = callback;
    }

    /**
     * Opens the feedback page; from, memo and extend go to the page as its extras, passId is
     * stored for the requests.
     */
    public static void enterFeedbackActivity(Context context, String from, String memo, String passId, String extend) {
        // A null context opens nothing and also leaves the stored passId untouched.
        if (context == null) {
            return;
        }
        // passId is saved on every call, empty or not, before the page starts.
        FeedbackSettings.getInstance().savePassId(passId);
        Intent intent = new Intent(context, FeedbackMainActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Empty or null values are left out, so the page finds those extras absent rather than
        // empty.
        if (!TextUtils.isEmpty(from)) intent.putExtra("extra_from", from);
        if (!TextUtils.isEmpty(memo)) intent.putExtra("extra_memo", memo);
        if (!TextUtils.isEmpty(extend)) intent.putExtra("extra_extend", extend);
        context.startActivity(intent);
    }
}
