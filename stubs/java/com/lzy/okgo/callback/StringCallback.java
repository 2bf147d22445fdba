package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Stand-in for OkGo's StringCallback: the body as a String; onError may be overridden. */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }
}
