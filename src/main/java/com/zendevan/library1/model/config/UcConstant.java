/*
 * Groups the user-center constants into nested interfaces: one message code, string keys under
 * SKIP, request-source names, numeric result codes and Chinese user-facing error texts. Interface
 * fields are implicitly public static final, so each value is a compile-time constant that is
 * copied into the code that reads it.
 */
package com.zendevan.library1.model.config;

public interface UcConstant {

    @SuppressWarnings("WeakerAccess")
    interface ObtainMsg {
        //获得
        int MSG_RECEIVED_CODE = 0;
    }

    interface SKIP {
        //手机绑定
        String PHONEBIND = "phonebind";
        //设置密码
        String PWDSET = "pwdset";
        //第三方登陆弹窗是否弹V4
        String ISV4 = "isV4";
        //第三方登陆弹窗是否v4
        String LOGINMODELV4 = "loginmodelv4";
        //是否能跳过绑定手机
        String CANSKIP = "canSkip";
        //绑定手机来源
        String LOGINTYPE = "loginType";
        /**
         * BINDTYPE has no comment of its own. Its value differs from every other key in SKIP, and
         * that should hold when keys are added.
         */
        String BINDTYPE = "bindType";
    }

    interface SRC {
        String SRC_APP = "app";
        String SRC_PC = "pc";
        String SRC_WEB = "web";
    }

    //code码
    @SuppressWarnings("WeakerAccess")
    interface CODE {
        /**
         * ResultCallbackDelegate compares a parsed Response2345 code with the literal 200 rather
         * than with this field, so the two values have to stay equal.
         */
        int SUCCESS = 200;

        //参数不全
        int PARAM_EMPTY = 401;

        //新密码设置错误
        int CODE_NEW_PASSWORD_ERROR = 300006;

        //非游客token异常
        int CODE_NOT_TOURIST_ERROR = 510;
        //密码错误
        int CODE_PASSWORD_ERROR = 400;

        //手机号错误
        int CODE_PHONE_ERROR = 303;
        /**
         * The codes here are not in numeric order (303, 305, 304), so check for duplicate values
         * by hand when adding one.
         */
        int CODE_NEED_CAPTCHA_ERROR = 305;
        //验证码错误
        int CODE_CAPTCHA_ERROR = 304;
        //初始化失败
        int INIT_ALI_FAIL = 402;
        //数据解析异常
        int RESP_DATA_ERROR = 403;
        //网络请求异常
        int REQUEST_BUILD_ERROR = 404;
        //网络请求响应异常
        int RESPONSE_DATA_ERROR = 405;
        //网络不佳
        int NET_DISCONNECT = 406;
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    interface MESSAGE {
        // Several names also appear in CODE, such as REQUEST_BUILD_ERROR and RESPONSE_DATA_ERROR,
        // but here they are Strings and there they are ints.
        String NET_STATUS_ERROR = "网络出错，请稍后再试";
        String REQUEST_BUILD_ERROR = "网络请求异常，请稍后重试!";
        String RESPONSE_DATA_ERROR = "网络请求响应异常，请稍后重试!";
        String PHONE_ERROR = "手机号错误，请重新输入";
        String FAST_VERIFY_INIT_FAIL = "登录失败，请重试";
        String RESP_DATA_ERROR = "数据解析异常，请稍后重试!";
        String LOGIN_FAIL = "登录失败，请稍后重试!";
        String TOURIST_OFF_ERROR = "游客掉线了";
        String LOGINING_MESSAGE = "登录中...";
        String UNION_LOGIN_FAIL = "登录失败，是否为您切换至其他登录方式?";
    }
}
