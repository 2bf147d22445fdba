/*
 * Runs form requests asynchronously on one shared OkHttpClient and delivers every outcome on the
 * main thread. A PostFormBuilder builds a RequestCall, whose execute reaches the singleton here.
 * execute calls onBefore at once, enqueues the call, and has the callback parse the response on
 * OkHttp's worker thread; it then posts onResponse or onError, followed by onAfter, to
 * mainHandler. getInstance falls back to a default client when initClient was never called.
 */
package com.jaltetor.commonlib.okhttplib;

import android.os.Handler;
import android.os.Looper;

import com.jaltetor.commonlib.okhttplib.builder.PostFormBuilder;
import com.jaltetor.commonlib.okhttplib.callback.Callback;
import com.jaltetor.commonlib.okhttplib.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Vendored okhttputils front: one shared client; callbacks are delivered on the main thread.
 */
public class OkHttpUtils {
    /**
     * volatile, so a client installed by initClient on one thread is seen by requests issued from
     * others.
     */
    public static volatile OkHttpUtils instance;
    public OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so posting from OkHttp's threads runs the callbacks on the UI
     * thread wherever this object was created.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public OkHttpUtils(OkHttpClient client) {
        okHttpClient = client != null ? client : new OkHttpClient();
    }

    /**
     * Each call replaces the singleton; requests already enqueued on the old client keep running
     * on it.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(null);
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void execute(final RequestCall requestCall, final Callback callback) {
        // A null callback becomes the no-op default, so the delivery code below never checks for
        // null.
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final int id = requestCall.id;
        // Runs synchronously on the caller's thread, before the request is enqueued.
        cb.onBefore(requestCall.request, id);
        okHttpClient.newCall(requestCall.request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, cb, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled while its response was arriving is reported as an error
                    // instead of being parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    // Parsing runs here on OkHttp's worker thread; any exception it throws goes to
                    // onError instead.
                    Object o = cb.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, cb, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, cb, id);
                } finally {
                    // The body is closed after parsing in every case, so parseNetworkResponse must
                    // read all it needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                // onAfter always follows onError within the same main-thread task.
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }
}
