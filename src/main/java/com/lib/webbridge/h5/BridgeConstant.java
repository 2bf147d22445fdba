/*
 * Collects the literal strings shared by the page script and the native side of the web bridge:
 * one handler name, the keys of message fields, and the method names each side calls on the other.
 * It also holds the integer codes for back-press sources and visibility, and a storage name. Each
 * value is matched as an exact string or number on both sides, so changing one breaks pages that
 * still send the old value.
 */
package com.lib.webbridge.h5;

public interface BridgeConstant {
    /**
     * Handler name both sides must agree on exactly; any difference in spelling or case stops
     * calls from reaching native code.
     */
    String HANDLER_NAME = "jsCallJavaAllInOne";
    /**
     * Keys of the fields inside a bridge message; the page script uses the same literals to write
     * and read them.
     */
    String FIELD_KEY = "key";
    String FIELD_METHOD = "method";
    String FIELD_VALUE = "value";
    String FIELD_DATA = "data";
    String FIELD_CONFIG = "config";
    String FIELD_CODE = "code";
    String FIELD_ENCRYPT_TEXT = "encryptText";
    String FIELD_PLAIN_TEXT = "plainText";
    /**
     * Keys for the pull-to-refresh settings: whether refresh is enabled and the two colours used
     * to draw it.
     */
    String FIELD_ENABLE_REFRESH = "enableRefresh";
    String FIELD_BG_REFRESH_COLOR = "bgRefreshColor";
    String FIELD_REFRESH_BALL_COLOR = "refreshBallColor";
    String FIELD_NEED_INTERCEPT = "needIntercept";
    String FIELD_DEEP_LINK = "deepLink";
    String FIELD_PARAMS = "params";// url参数
    String FIELD_URL = "url";// 当前url

    /**
     * Names of actions the page asks native code to perform; every value carries the jsx_ prefix.
     */
    interface MethodJsCallJava {

        String METHOD_GET_APP_DATA = "jsx_getDeviceData";
        String METHOD_WX_PAY = "jsx_wxPay";
        String METHOD_ALI_PAY = "jsx_aliPay";
        String METHOD_STATISTICS = "jsx_statistics";
        String METHOD_SAVE_DATA = "jsx_saveData";
        String METHOD_GET_DATA = "jsx_getData";
        String METHOD_IS_VISIBLE = "jsx_isVisible";
        String METHOD_FORCE_LOAD = "jsx_forceLoad";
        String METHOD_CLOSE_WINDOW = "jsx_closeWindow";
        String METHOD_CLOSE_AND_NEW_WINDOW = "jsx_closeAndNewWindow";
        String METHOD_GO_TO_LOGIN = "jsx_goToLogin";
        String METHOD_GET_APP_INFO = "jsx_getAppInfo";
        String METHOD_GET_LOGIN_STATE = "jsx_getLoginState";
        String METHOD_OPEN_DEEP_LINK = "jsx_openDeepLink";
        String METHOD_GET_HEADER_INFO = "jsx_getHeaderInfo";
        String METHOD_SET_ENABLE_REFRESH = "jsx_setEnableRefresh";
        String METHOD_GET_USER_INFO = "jsx_getUserInfo";
        String METHOD_GO_ROUTER = "jsx_goRouter";
        String METHOD_ON_NEED_INTERCEPT_BACK = "jsx_onNeedInterceptBack";
        String METHOD_START_COMMON_WEB_ACTIVITY = "jsx_startCommonWebActivity";
        String METHOD_ENCRYPT_STRING = "jsx_encryptString";
        String METHOD_DECRYPT_STRING = "jsx_decryptString";
        String METHOD_START_OTHER_APP = "jsx_startApp";
        String METHOD_QUERY_APP = "jsx_queryApp";
        String METHOD_GET_REPORT_INFO = "jsx_getReportInfo";
        String METHOD_REQUEST_APP_UPGRADE = "jsx_requestAppUpgrade";
        String METHOD_NOTIFY_PAY_SUCCESS = "jsx_notifyPaySuccess";
        String METHOD_SHARE_WEB_TO_WX = "jsx_shareWebToWx";
        String METHOD_SHARE_IMAGE_TO_WX = "jsx_shareImageToWx";
        String METHOD_SHARE_WEB_TO_WX_CIRCLE = "jsx_shareWebToWxCircle";
        String METHOD_SHARE_IMAGE_TO_WX_CIRCLE = "jsx_shareImageToWxCircle";
        String METHOD_SAVE_BASE64_TO_FILE = "jsx_saveBase64ToFile";
        String METHOD_SAVE_IMAGE_TO_GALLERY = "jsx_saveImageToGallery";
        String METHOD_SAVE_VIDEO_TO_GALLERY = "jsx_saveVideoToGallery";
        String METHOD_GO_BACK = "jsx_goBack";
        String METHOD_CAN_I_USE = "jsx_canIUse";
    }

    /**
     * Names of page-side functions that native code invokes to push events back to the page; they
     * share the jsx_ prefix with MethodJsCallJava, so the two directions are told apart only by
     * the exact name.
     */
    interface MethodJavaCallJs {

        String METHOD_ON_WX_PAY_RESPONSE = "jsx_onWxPayResponse"; //微信 native 返回支付结果给h5
        String METHOD_ON_ALI_PAY_RESPONSE = "jsx_onAliPayResponse"; // 支付宝 native 返回结果给h5
        String METHOD_ON_PULL_REFRESH = "jsx_onPullRefresh";
        String METHOD_ON_VISIBILITY_CHANGED = "jsx_onVisibilityChanged";// web 可视范围变化
        /**
         * Covers both the system back key and the title bar back button; the BACK_FROM_* codes
         * below carry which source it was.
         */
        String METHOD_BACK_HANDLE = "jsx_backHandle"; // 物理返回和标题栏返回
        String METHOD_INIT_PAGE_X = "jsx_initPage"; // 页面初始化通知h5
        String METHOD_ON_LOGIN_CHANGED = "jsx_onLoginChanged"; // 登陆信息变化通知h5
        String METHOD_ON_PAGE_EXPOSED = "jsx_onPageExposed"; // 页面曝光通知h5
    }

    //region 返回类型
    /**
     * 物理返回
     */
    int BACK_FROM_SYSTEM = 1;
    /**
     * 标题栏返回
     */
    int BACK_FROM_TITLE_BAR = 2;
    /**
     * h5返回
     */
    int BACK_FROM_H5 = 3;
    //endregion

    //region mmkv存储

    /**
     * H5相关
     */
    String MMKV_BRIDGE_H5 = "BridgeH5";

    /**
     * 可见
     */
    int IS_VISIBLE = 1;

    /**
     * 不可见
     */
    int IS_NOT_VISIBLE = 0;
    //endregion

}
