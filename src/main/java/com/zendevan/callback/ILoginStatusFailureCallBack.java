package com.zendevan.callback;

public abstract class ILoginStatusFailureCallBack {
    /**
     * @param code 状态码
     * @param msg 原因
     */
    public abstract void onStatusFailure(int code, String msg);
}
