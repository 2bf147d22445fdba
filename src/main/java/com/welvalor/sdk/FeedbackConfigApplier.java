/*
 * One shared instance whose setters return it, so calls chain, for example
 * APPLIER().provideAppKey(k, s).providePassId(id). The values go to FeedbackSettings, and the
 * applier itself holds no state.
 */
package com.welvalor.sdk;

/**
 * Fluent setter for the feedback SDK's request settings; each value is kept in FeedbackSettings.
 */
public class FeedbackConfigApplier {
    private static final FeedbackConfigApplier INSTANCE = new FeedbackConfigApplier();

    public static FeedbackConfigApplier APPLIER() {
        return INSTANCE;
    }

    public FeedbackConfigApplier provideAppKey(String appKey, String appSecret) {
        FeedbackSettings.getInstance().saveAppCredentials(appKey, appSecret);
        return this;
    }

    public FeedbackConfigApplier providePassId(String passId) {
        FeedbackSettings.getInstance().savePassId(passId);
        return this;
    }

    public FeedbackConfigApplier provideRequestPermission(boolean requestPermission) {
        FeedbackSettings.getInstance().setRequestPermission(requestPermission);
        return this;
    }
}
