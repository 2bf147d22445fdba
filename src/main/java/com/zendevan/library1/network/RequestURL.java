/*
 * Builds the full address of each user-center HTTP endpoint by putting a domain in front of its
 * path. Each endpoint field is a static final string computed once, during class initialisation,
 * by its own call to getDomain. Later changes to UserCenterConfig.domain or to the environment
 * therefore never reach fields that are already built. getDomain returns the configured domain in
 * the online environment and an environment-named host otherwise. It falls back to BASE_URL when
 * no domain is configured online or when the environment lookup throws.
 */
package com.zendevan.library1.network;

import android.text.TextUtils;

import com.galdetix.env.JalvaVex;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.UcLog;

public class RequestURL {
    /**
     * BASE_URL and HTTP_PREFIX are compile-time constants, so they already hold their values when
     * the fields below call getDomain during class initialisation. A non-constant initializer here
     * would still be null at that point.
     */
    public static final String BASE_URL = "https://passport.sso-demo.example";

    private static final String HTTP_PREFIX = "https://";

    /**
     * Each endpoint field makes its own call to getDomain, so the environment is looked up and the
     * domain logged once per field while the class loads.
     */
    public static final String EMAIL_SEND_VERIFT_CODE_V4 = getDomain() + "/v3/user/members/sendBindEmail";

    public static final String EMAIL_EDIT_V4 = getDomain() + "/v3/user/members/changeBindEmail";

    //获取弹窗次数
    public static final String POPUPCOUNT = getDomain() + "/v3/user/members/popupCount";

    //sso认证
    public final static String AUTHORIZE_V4 = getDomain() + "/v3/user/sso/verifySsoForSdk";

    //获取用户信息
    public final static String USER_INFO_V4 = getDomain() + "/v3/user/sso/userInfoForSdk";

    //退出
    public final static String USER_LOGIN_OUT = getDomain() + "/v3/user/sso/clearSsoForSdk";

    public final static String LOGOOFF_GUIDE = getDomain() + "/v3/user/logoff/guide";



    public static final String EMAIL_CHECK_VERIFY_CODE_V4 = getDomain() + "/v3/user/members/checkBindEmail";

    /**
     * 提交用户信息
     */
    public static final String SUBMIT_NICKNAME_V4 = getDomain() + "/v3/user/members/updateNicknameAvatarForSdk";

    //获取登陆配置
    public static final String FETCH_LOGIN_CONFIG = getDomain() + "/v3/user/cloud/query";

    //获取预选登陆用户名
    public static final String FETCH_LOGIN_USERNAE = getDomain() + "/v3/user/login/username";

    /** 闪验一键登录 */
    public static final String THIRD_PART_LOGIN_V4 = getDomain() + "/v3/user/login/shanyanLogin";

    //QQ登录
    public static final String THIRD_QQ_LOGIN = getDomain() + "/v3/user/login/qqLogin";

    //Wechat登录
    public static final String THIRD_WX_LOGIN = getDomain() + "/v3/user/login/wxLogin";

    public static final String THIRD_WX_TOURIST_LOGIN = getDomain() + "/v3/user/tourist/WxLoginForSdk";

    /**
     * 密码找回方式
     */
    public static final String FIND_PASSWORD_URL_V4 = getDomain() + "/v3/user/members/findPwdType";

    /**
     * 找回密码，点击获取短信验证码
     */
    public static final String SEND_CODE_FOR_FIND_PASSWORD_V4 = getDomain() + "/v3/user/members/sendFindCode";

    /**
     * 找回密码，检查验证码
     */
    public static final String CHECK_CODE_FOR_FIND_PASSWORD_V4 = getDomain() + "/v3/user/members/checkFindCode";

    /**
     * 找回密码，修改密码
     */
    public static final String MODIFY_PASSWORD_V4 = getDomain() + "/v3/user/members/findPwdSet";

    /**
     * 绑定手机，点击获取短信验证码
     */
    public static final String SEND_CODE_BIND_PHONE_V4 = getDomain() + "/v3/user/members/sendBindCodeForSdk";

    public static final String SEND_CODE_LOGOOFF_PHONE_V4 = getDomain() + "/v3/user/logoff/sendCode";

    /*
    用户更换绑定的手机
     */
    public static final String MODIFY_PHONE_V4 = getDomain() + "/v3/user/members/changePhoneForSdk";

    /*
    验证绑定的旧手机验证码
     */
    public static final String CHECK_OLD_PHONE_V4 = getDomain() + "/v3/user/members/checkBindCodeForSdk";

    /*
    用户账号注销
     */
    public static final String CANEL_ACCOUNT_V4 = getDomain() + "/v3/user/logoff/logoff";

    /**
     * 手机号登录 发送验证码
     */
    public static final String PHONE_LOGIN_SEND_CODE = getDomain() + "/v3/user/members/sendCode";

    /**
     * 手机号登录
     */
    public static final String LOGIN_BY_PHONE_CODE = getDomain() + "/v3/user/login/phone";

    /**
     * 游客登录
     */
    public static final String LOGIN_TOURIST_BY_PHONE_CODE = getDomain() + "/v3/user/tourist/PhoneForSdk";

    /**
     * 设置新密码
     */
    public static final String MODIFY_PASSWORD_URL_V4 = getDomain() + "/v3/user/members/setPassword";

    /**
     * 绑定手机
     */
    public static final String BIND_PHONE_V4 = getDomain() + "/v3/user/members/bindPhone";

    /**
     * 绑定第三方账号
     */
    public static final String BIND_THIRD_ACCOUNT_V4 = getDomain() + "/v3/user/members/thirdBind";

    /**
     * 获取已绑定第三方昵称
     */
    public static final String GET_THIRD_NICKNAME_V4 = getDomain() + "/v3/user/members/thirdInfo";

    /**
     * 解绑第三方账号
     */
    public static final String UNBIND_THIRD_ACCOUNT_V4 = getDomain() + "/v3/user/members/thirdUnbind";

    /**
     * 获取游客信息
     */
    public static final String GET_TOURIST_INFO = getDomain() + "/v3/user/tourist/info";

    // 获取域名
    public static String getDomain() {
        // 非线上环境时按环境名拼接域名
        String domain = BASE_URL;
        // If the environment lookup throws, the exception is printed and swallowed, and domain
        // stays at BASE_URL.
        try {
            String env = JalvaVex.getProjectEnv("usercenterSDK");
            // Online, a configured domain replaces BASE_URL. A null or empty
            // UserCenterConfig.domain leaves BASE_URL in place.
            if (JalvaVex.isOnline(env)) {
                if (!TextUtils.isEmpty(UserCenterConfig.domain)) {
                    if (UserCenterConfig.domain.startsWith("http")) {
                        domain = UserCenterConfig.domain;
                    } else {
                        domain = HTTP_PREFIX + UserCenterConfig.domain;
                    }
                }

            } else {
                domain = HTTP_PREFIX + "passport." + env + ".sso-demo.example";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UcLog.i("domain:: " + domain);
        return domain;
    }
}
