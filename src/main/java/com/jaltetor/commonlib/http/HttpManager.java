/*
 * Sets up a shared OkHttp client once on a background thread and holds POST requests until that
 * setup is done. init builds the client, hands the same instance to OkHttpUtils and OkGo, then
 * releases initLatch. startHttpForPost waits on that latch, checks connectivity and the URL, and
 * sends form parameters through OkHttpUtils. init must be called first, because the wait has no
 * timeout.
 */
package com.jaltetor.commonlib.http;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.jaltetor.commonlib.okhttplib.OkHttpUtils;
import com.jaltetor.commonlib.okhttplib.builder.PostFormBuilder;
import com.jaltetor.commonlib.okhttplib.callback.Callback;

import com.jaltetor.commonlib.okhttplib.log.LoggerInterceptor;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.NetStateUtils;

import com.lzy.okgo.OkGo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {
    /**
     * The latch starts at one, so the single countDown at the end of init releases every current
     * and later waiter. Calling init again builds another client but cannot close the latch again.
     */
    public static CountDownLatch initLatch = new CountDownLatch(1);


    public static void init(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.retryOnConnectionFailure(true);
                builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.addInterceptor(new LoggerInterceptor("HttpManager_Update"));

                OkHttpClient okHttpClient = builder
                        .build();
                OkHttpUtils.initClient(okHttpClient);
                HttpHeaders headers = new HttpHeaders();
                // OkGo gets no caching, two retries and an empty common header set on top of the
                // same client.
                OkGo.getInstance()
                        .init(application)
                        .setOkHttpClient(okHttpClient)
                        .setCacheMode(CacheMode.NO_CACHE)
                        .setCacheTime(-1L)
                        .setRetryCount(2)
                        .addCommonHeaders(headers);

                getInitLatch().countDown();
            }
        }).start();

    }

    public static CountDownLatch getInitLatch(){
        return initLatch;
    }

    public static boolean isNetworkAvailable() {
        Application app = CommonUtil.getApplication();
        if (app == null) {
            return false;
        } else {
            return NetStateUtils.isNetworkConnected(app);
        }
    }

    /**
     * 调用Post请求
     */
    public static void startHttpForPost(String url, Map<String, String> postParam, Callback callback, String tag) {
        try {
            // Blocks the calling thread until init finishes; if the wait is interrupted, the
            // exception is printed and the request still goes ahead.
            getInitLatch().await();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no network, no application, or an empty URL, the request is skipped and the
        // callback is never invoked.
        if (isNetworkAvailable() && !TextUtils.isEmpty(url)){
            PostFormBuilder builder = OkHttpUtils.post();
            builder.tag(tag)
                    .url(url)
                    .params(postParam)
                    .build()
                    .execute(callback);
        }
    }
}
