/*
 * Subclasses turn the raw Response into T in parseNetworkResponse. OkHttpUtils posts that T to
 * onResponse, or any failure to onError, and then calls onAfter; onBefore is called when the
 * request is enqueued.
 */
package com.jaltetor.commonlib.okhttplib.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of one okhttputils request: parsed off the main thread, delivered on it.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * May throw any exception; OkHttpUtils reports it through onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
