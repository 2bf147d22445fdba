/*
 * Lazily created singleton that owns one OkHttp client, enqueues requests on it and routes every
 * outcome to a ResultCallback. execute announces the request through onBeforeRequest and hands
 * OkHttp a ResultCallbackDelegate. The send*ResultCallback methods run the matching outcome method
 * followed by onAfterRequest, either posted to the main looper or run in place, depending on the
 * callback's enableDelegate. The client field is shared state: setTimeout swaps it for a new
 * client, so later calls use the new timeout while calls already enqueued stay on the client they
 * started with, and cancelTag only sees calls of the current client.
 */
package com.zendevan.library1.network;

import android.os.Handler;
import android.os.Looper;

import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.network.callback.ResultCallback;
import com.zendevan.library1.network.callback.ResultCallbackDelegate;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's one OkHttp client. Requests run on OkHttp's threads; results reach the callbacks on
 * the main thread when the callback's enableDelegate is set (the default), else on the network
 * thread.
 */
public class OKHttpClientManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile OKHttpClientManager instance;

    private OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OKHttpClientManager() {
        // The initial timeout comes from UserCenterConfig.NETWORK_CONNECT_TIMEOUT and is read as
        // milliseconds by buildClient.
        okHttpClient = buildClient(UserCenterConfig.NETWORK_CONNECT_TIMEOUT);
    }

    public static OKHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OKHttpClientManager.class) {
                if (instance == null) {
                    instance = new OKHttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * One value serves as the connect, read and write timeout; for example, 10000 gives each phase
     * ten seconds.
     */
    private static OkHttpClient buildClient(long timeoutMillis) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Rebuilds the client with the given timeout (ms).
     */
    public void setTimeout(long timeoutMillis) {
        okHttpClient = buildClient(timeoutMillis);
    }

    public OkHttpClient getOKHttpClient() {
        return okHttpClient;
    }

    public void execute(Request request, ResultCallback callback) {
        if (request == null) {
            sendErrorResultCallback(new IllegalArgumentException("request can not be empty!"), callback);
            return;
        }
        // A null callback is replaced by the shared default, so the delegate always has something
        // to report to. The null-request branch above, by contrast, reports to nobody when the
        // callback is null too.
        ResultCallback resultCallback = callback == null ? ResultCallback.DEFAULT_REQUEST_CALLBACK : callback;
        // onBeforeRequest runs on the caller's thread, before the call is queued.
        resultCallback.onBeforeRequest(request);
        okHttpClient.newCall(request).enqueue(new ResultCallbackDelegate(resultCallback));
    }

    /**
     * Cancels the queued and running calls that carry this tag.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both the waiting list and the running list are scanned, since a tagged call may be in
        // either. Tags are matched with equals, not by identity.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void sendErrorResultCallback(final Exception e, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // onAfterRequest always follows the outcome method inside the same runnable, so on the
        // main thread the two run back to back.
        deliver(callback, () -> {
            callback.onError(e);
            callback.onAfterRequest();
        });
    }

    public void sendSuccessResultCallback(final Object result, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        deliver(callback, () -> {
            callback.onResponse(result);
            callback.onAfterRequest();
        });
    }

    public void sendFailedResultCallback(final Object result, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        deliver(callback, () -> {
            callback.onResultFailed(result);
            callback.onAfterRequest();
        });
    }

    /**
     * true posts to the main looper, so the callback runs later even when called from the main
     * thread; false runs it at once on the calling thread.
     */
    private void deliver(ResultCallback callback, Runnable runnable) {
        if (callback.enableDelegate) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
