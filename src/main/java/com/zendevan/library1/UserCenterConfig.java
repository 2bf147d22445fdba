/*
 * Process-wide static settings for the user-center SDK: host-set fields such as channel, keys,
 * URLs and feature switches, plus getters that prefer a cloud login configuration stored as JSON
 * under the shared-preference key loginConfigV3. Each getter reads that string through DataUtil
 * using the manager's application context and parses it with JsonUtils into a
 * LoginCloudConfigEntity on every call. When the string is empty or cannot be parsed, the getter
 * falls back to the matching static field or a default. saveV3LoginConfig stores that string.
 * Fast-verify availability also depends on fastVerifyError, which FastVerifyManager sets after its
 * setup attempt.
 */
package com.zendevan.library1;

import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.SdkConfigModel;
import com.zendevan.library1.model.TouristPriorityModel;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UserCenterConfig {
    public static final String KEY_HEADER_HTTPANDROID = "httpandroid";
    public static final String KEY_HEADER_SET_COOKIE = "Set-Cookie";
    public static final String KEY_HEADER_COOKIE = "Cookie";
    public static final String REQUEST_VERSION = "and_1.9.5";
    /**
     * Logoff type codes are strings, and their values do not follow declaration order: single is
     * 1, all is 2, union is 3.
     */
    public static final String LOGOFF_TYPE_ALL = "2";
    public static final String LOGOFF_TYPE_SINGLE = "1";
    public static final String LOGOFF_TYPE_UNION = "3";
    public static String logoffTag;

    public static String CHANNEL = "";//渠道号
    public static String PACKAGE_NAME = "";//包名
    public static String MID = "";//设备号
    public static String SDK_VERSION = "";//SDK版本
    public static final String USER_CENTER_SHARE_PREFERENCE = "user.center";

    public static String WECHAT_APP_ID = "";
    public static String QQ_APP_ID = "";

    public static String UCKey = "";
    public static String UCSignKey = "";
    public static String UCSignSecretIv = "";
    public static String UCSignSecretKey = "";
    public static String officialEmail;//客服邮箱  用于反馈邮箱
    public static String domain;

    //syncCode&ticket
    public static String syncCode = "";
    public static String ticket = "";
    //syncCodeV4&ticketV4
    public static final String KEY_SYNCCODE_V4 = "syncCodeV4";
    public static final String KEY_TICKET_V4 = "ticketV4";
    //指纹set
    public static final String KEY_FP_V4 = "fpV4";
    public static String fp = "";
    //cookie
    public static String cookie = "";

    //Dialog弹窗权限配置
    public static boolean needPermission = false;

    public static boolean autoFinish = true;
    public static boolean isUserLogin;

    public static String privacyUrl = "";
    public static String protocolUrl = "";
    //是否支持推广承诺函
    public static boolean supportPromotionCommitmentLetter;
    //是否在需求隐私协议
    public static boolean protocolStatus;

    /**
     * Starts as a new mutable list holding only PHONE; getLoginType and parseLoginType fall back
     * to it.
     */
    public static List<Enum<UcLoginType>> loginType = initTouristDefaultLoginType();
    public static List<String> promptNameList;
    public static List<String> logoffTypeList;

    /**
     * Builds a fresh list holding only PHONE, the same content as the tourist default below.
     */
    private static List<Enum<UcLoginType>> initDefaultLoginType() {
        List<Enum<UcLoginType>> list = new ArrayList<>();
        list.add(UcLoginType.PHONE);
        return list;
    }

    private static List<Enum<UcLoginType>> initTouristDefaultLoginType() {
        List<Enum<UcLoginType>> list = new ArrayList<>();
        list.add(UcLoginType.PHONE);
        return list;
    }

    public static boolean TRUST_ALL = false;

    /**
     * The connect timeout is in milliseconds, so 30000 means 30 seconds.
     */
    public static final int NETWORK_CONNECT_TIMEOUT = 30000;//ms

    //闪验sdk AppSecret
    public static String sAliPhoneAuthSecret = "";
    //是否开启闪验
    public static boolean fastVerifyEnable = true;
    //fastVerifyError
    public static boolean fastVerifyError = false;

    //是否配置解析加载动画 默认是true
    public static boolean isFastVerifyLoadingShow = true;

    //快速登录&记住账号
    public static boolean quietLoginEnable = false;

    //传输数据默认加密
    public static boolean isNeedToEncode = true;

    //是否已经在启动APP时校验账号合法性
    public static boolean checkAccountAfterInit = false;

    //是否在热启动时校验账号合法性
    public static boolean checkAccountOnHotLaunch = false;
    //检验账号的最小间隔
    public static long checkAccountOnHotLaunchInterval = 5 * 60 * 1000L;
    public static boolean toastOnCheckAccountFail = false;
    public static String customToastOnCheckAccountFail = null;
    public static boolean GLOBAL_ENABLE_CHECK_INPUT_PARAMS = true;

    /**
     * The cloud list is checked first, but a miss there does not decide the result: the static
     * list is also consulted. For example, PHONE counts as enabled through the default list even
     * when the cloud list leaves it out.
     */
    public static boolean parseLoginType(UcLoginType type) {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                List<Enum<UcLoginType>> loginTypeList = entity.getLoginType();
                if (loginTypeList != null && loginTypeList.contains(type)) {
                    return true;
                }
            }

        }
        List<Enum<UcLoginType>> loginTypeList = UserCenterConfig.loginType;
        if (loginTypeList != null && loginTypeList.contains(type)) {
            return true;
        }
        return false;
    }

    /**
     * A null context or an empty string is ignored, so an empty value never overwrites the stored
     * configuration.
     */
    public static void saveV3LoginConfig(Context context, String openConfigStr) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(openConfigStr)) {
            return;
        }
        DataUtil.setStringToSharedPre(context, "loginConfigV3", openConfigStr);
    }

    /**
     * Precedence runs as follows: a recorded init error forces false, then the cloud sdkConfig
     * flag decides, and only without one does the static fastVerifyEnable apply. For example, with
     * no error, a cloud flag of false and fastVerifyEnable true, the result is false.
     */
    public static boolean isFastVerifyEnable() {
        if (fastVerifyError) {
            return false;
        }
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                SdkConfigModel sdkConfig = entity.sdkConfig;
                if (sdkConfig != null) {
                    return sdkConfig.isNeedShanyan();
                }
            }
        }
        return fastVerifyEnable;
    }

    public static boolean isNeedToEncode() {
        return isNeedToEncode;
    }

    /**
     * Always returns false regardless of configuration.
     */
    public static boolean isTouristProtocolCheck() {
        return false;
    }


    /**
     * Uses the cloud sdkConfig protocol flag when present; otherwise uses the static
     * protocolStatus.
     */
    public static boolean isProtocolCheck() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                SdkConfigModel sdkConfig = entity.sdkConfig;
                if (sdkConfig != null) {
                    return sdkConfig.isProtocolStatus();
                }
            }
        }
        return protocolStatus;
    }

    /**
     * Returns the parsed entity, or null when nothing is stored or parsing yields null.
     */
    public static LoginCloudConfigEntity getLoginCloudConfigEntity() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 获取登录方式配置项
     */
    public static List<Enum<UcLoginType>> getLoginType() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                List<Enum<UcLoginType>> loginType = entity.getLoginType();
                // A cloud list that is null or empty does not count, and the static loginType is
                // returned instead.
                if (loginType != null && loginType.size() > 0) {
                    return loginType;
                }
            }
        }
        return UserCenterConfig.loginType;
    }


    /**
     * 获取自定义云配置样式
     */
    public static List<String> getPromptNameList() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                // A parsed entity is returned as it is, even if its list is null; the static
                // promptNameList is used only when nothing is stored or the entity cannot be
                // parsed.
                return entity.getPromptNameList();
            }
        }
        return promptNameList;
    }

    /**
     * 获取注销方式配置项
     */
    public static List<String> getLogoffTypeList() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                // As with prompt names, a parsed entity's list is returned even if null, and
                // logoffTypeList is used only without a parsable config.
                return entity.getLogoffTypeList();
            }
        }
        return logoffTypeList;
    }

    /**
     * Only checks that the secret is non-empty; this is separate from the runtime switch in
     * isFastVerifyEnable.
     */
    public static boolean isFastVerifyConfigEnable() {
        return !TextUtils.isEmpty(sAliPhoneAuthSecret);
    }

    public static boolean isWeChatConfigEnable() {
        return !TextUtils.isEmpty(WECHAT_APP_ID);
    }

    public static boolean isQQConfigEnable() {
        return !TextUtils.isEmpty(QQ_APP_ID);
    }

    public static String getLoginBackGroundImage() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (entity != null) {
                return entity.getBackgroundImage();
            }
        }
        // Returns an empty string instead of null when no cloud config is available.
        return "";
    }

    public static String getPromptNickname() {
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            // The nickname is returned only when the defPromptNickname flag equals 1; any other
            // value gives an empty string.
            if (entity != null && entity.getDefPromptNickname() == 1) {
                return entity.getPromptNickname();
            }
        }
        return "";
    }
    
    /**
     * 获取云配置中 codeRule 对应的正则
     */
    public static Pattern getMessagePattern() {
        // The rule is compiled fresh on each call. An invalid codeRule throws inside the try and
        // yields null, the same as a missing rule or config.
        try {
            String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(), "loginConfigV3");
            if (!TextUtils.isEmpty(config)) {
                LoginCloudConfigEntity entity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
                if (entity != null && entity.sdkConfig != null) {
                    String codeRule = entity.sdkConfig.codeRule;
                    if (!TextUtils.isEmpty(codeRule)) {
                        return Pattern.compile(codeRule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when there is no cloud config or it has no touristPriority section.
     */
    public static TouristPriorityModel getTouristConfig() {
        LoginCloudConfigEntity entity = getLoginCloudConfigEntity();
        TouristPriorityModel touristPriorityModel = null;
        if (entity != null) {
            touristPriorityModel = entity.touristPriority;
        }
        return touristPriorityModel;
    }
}
