package com.zendevan.callback;

public interface ILoginStatusFailureCallBack {
    /**
     * @param code 状态码
     * @param msg 原因
     */
    void onStatusFailure(int code, String msg);
}
