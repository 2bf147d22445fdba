/*
 * Holds the app's fixed identifiers and SDK keys as constants. A few mutable statics are seeded
 * from those constants. Three private keys are exposed only through getters. The account getters
 * return the same three values as the plain getters, so both sets of names always agree.
 */
package common;

/**
 * The app's identity and the keys it hands to the account, upgrade, feedback, share and
 * analytics SDKs. The SDK helpers treat an empty key as "off"; the account, WeChat, upgrade and
 * feedback keys are set.
 */
public final class AppInfo {
    public static final String APP_NAME = "Scan";
    public static final String LOG_TAG = "scan";
    public static final String APP_KEY = "";
    public static final String ACCOUNT_MID = "scan-account";
    public static final String WX_APP_ID = "wx0000000000000001";
    public static final String WX_APPID = WX_APP_ID;
    public static final String FEEDBACK_APP_ID = "scan-feedback";
    public static final String FEEDBACK_KEY = "scan-feedback-secret";
    public static final String UPGRADE_APP_KEY = "scan-upgrade";
    public static final String UMENG_KEY = "";
    public static final String UM_MESSAGE_SECRET = "";
    public static final String GAODE_KEY = "";

    /**
     * Public and not final, so other code may overwrite these. They start as the constants above;
     * for example, appKey starts as the feedback app id.
     */
    public static String appName = APP_NAME;
    public static String appKey = FEEDBACK_APP_ID;
    public static String appSecret = FEEDBACK_KEY;
    public static String upgradeAppKey = UPGRADE_APP_KEY;
    public static String uniqueId = LOG_TAG;

    /**
     * Nothing in this class writes these fields; they are read only through the getters below.
     */
    private static String ucAesKey = "scrwIqVhlAiw2302";
    private static String ucAesIv = "scanUcAesIv20240";
    private static String ucSignKey = "scan-uc-sign-key";

    private AppInfo() {
    }

    public static String getUcAesKey() {
        return ucAesKey;
    }

    public static String getUcAesIv() {
        return ucAesIv;
    }

    public static String getUcSignKey() {
        return ucSignKey;
    }

    public static String getAccountUcKey() {
        return ucSignKey;
    }

    public static String getAccountUcAes() {
        return ucAesKey;
    }

    public static String getAccountUcAesIv() {
        return ucAesIv;
    }
}
