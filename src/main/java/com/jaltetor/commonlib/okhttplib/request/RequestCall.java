/*
 * Pairs a built OkHttp Request with a caller id and runs it through the shared OkHttpUtils
 * singleton.
 */
package com.jaltetor.commonlib.okhttplib.request;

import com.jaltetor.commonlib.okhttplib.OkHttpUtils;
import com.jaltetor.commonlib.okhttplib.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    public final Request request;
    public final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(Callback callback) {
        // Creates the default singleton client if initClient has not run.
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
