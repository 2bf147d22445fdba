package com.welvalor.sdk.api;

/**
 * Callback whose two methods both throw a NullPointerException, so it must be overridden before it
 * is ever invoked.
 */
public class StringCallbackStub implements FeedbackApi.ResultCallback2<String> {
    /**
     * @param resultInfo 返回信息
     * @param bodyString 请求成功的数据
     */
    @Override
    public void onSuccess2(long resultInfo, String bodyString) {
        throw null;
    }

    /**
     * @param resultInfo 返回信息
     * @param error      Exception对象
     */
    @Override
    public void onFailure(long resultInfo, Throwable error) {
        throw null;
    }
}
