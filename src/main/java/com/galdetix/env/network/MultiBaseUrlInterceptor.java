/*
 * OkHttp interceptor that redirects requests to their test-environment host. It reads the
 * project's current environment and asks the IHostTransform to convert the host, leaving scheme,
 * path and port as they were.
 */
package com.galdetix.env.network;

import jalvavex.EnvLogger;

import android.text.TextUtils;

import com.galdetix.env.JalvaVex;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支持环境切换
 */
public class MultiBaseUrlInterceptor<T extends IHostTransform> implements Interceptor {
    public static final String TAG = "MultiBaseUrlInterceptor";
    /**
     * 项目名
     */
    public String mProjectName;
    public T urlSwitcher;

    public MultiBaseUrlInterceptor(T urlSwitcher, String projectName) {
        this.urlSwitcher = urlSwitcher;
        this.mProjectName = projectName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Looked up on each request rather than stored at construction.
        String env = JalvaVex.getProjectEnv(mProjectName);
        // 外网环境不进行转化
        if (TextUtils.isEmpty(mProjectName)
                || JalvaVex.isOnline(env)
                || this.urlSwitcher == null) {
            // Unconverted pass-through when the project name is empty, the environment is online,
            // or no transformer was given.
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        if (request == null) {
            return null;
        }
        HttpUrl oldHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        String oldUrl = "oldHttpUrl is null";
        if (oldHttpUrl != null) oldUrl = oldHttpUrl.toString();
        EnvLogger.logDebug(TAG, "oldUrl:" + oldUrl);

        // Only the host is replaced; path and query carry over from the old URL through
        // newBuilder().
        if (oldHttpUrl != null) {
            // 切换结果
            HttpUrl newHttpUrl = oldHttpUrl.newBuilder()
                    .scheme(oldHttpUrl.scheme())
                    .host(urlSwitcher.convertHost(oldHttpUrl.host(), env))
                    .port(oldHttpUrl.port())
                    .build();
            EnvLogger.logDebug(TAG, "newHttpUrl:" + newHttpUrl.toString());
            return chain.proceed(builder.url(newHttpUrl).build());
        }

        return null;
    }

}
