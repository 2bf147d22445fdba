/*
 * Holds an error message and a numeric code that each concrete subclass supplies through getCode.
 * The message starts as a default text and is replaced by a given string or by a Throwable's
 * message. Callers compare codes against the constants through the null-safe static equalCode or
 * the instance method eqlCode.
 */
package com.zendevan.library1.network.exception;

public abstract class BaseNetException {
    /**
     * 默认网络异常提示信息
     */
    private static final String DEFAULT_NETWORK_ERROR_MESSAGE = "数据返回异常，请稍后再试";

    /**
     * 网络异常
     */
    static final long NET_EXCEPTION = 10001;

    /**
     * 无网络异常码
     */
    static final long NOT_NETWORK = 10002;

    /**
     * 响应异常
     */
    static final long RESPONSE_ERROR = 10003;
    /**
     * 请求参数异常
     */
    static final long REQUEST_ERROR = 10004;

    /**
     * 用户取消授权
     */
    public static final long AUTH_CANCEL = 10005;

    /**
     * 授权异常
     */
    public static final long AUTH_ERROR = 10006;

    /**
     * 解绑异常
     */
    public static final long UNBIND_ERROR = 10007;

    /**
     * 绑定异常
     */
    public static final long BIND_ERROR = 10008;

    /**
     * 绑定手机相关错误码
     */
    public static final long BIND_PHONE_CODE = 400;

    /**
     * 账户已被绑定
     */
    public static final long ACCOUNT_BOUND = 340009;

    /**
     * 需要通知用户码
     */
    public static final long NEED_NOTICE_USER = 340010;

    /**
     * 错误码: 对应的错误提示信息
     */
    private String mMessage = DEFAULT_NETWORK_ERROR_MESSAGE;


    public BaseNetException() {

    }

    /**
     * The message comes from the Throwable's getMessage, which can be null, so getMessage here can
     * then return null.
     */
    public BaseNetException(Throwable e) {
        this.mMessage = e.getMessage();
    }

    public BaseNetException(String message) {
        this.mMessage = message;
    }

    /**
     * A null exception gives false, whatever code is asked for.
     */
    public static boolean equalCode(BaseNetException exception, long code) {
        if (exception == null) return false;
        return exception.getCode() == code;
    }

    public boolean eqlCode(long code) {
        return getCode() == code;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Each subclass decides which code it reports.
     */
    public abstract long getCode();
}
