/*
 * Sends the statistics bodies over HTTP with one shared OkHttp client. Each post method checks its
 * input, then goes through deliver, which logs the body, builds the url from getHost and the path,
 * and posts the JSON synchronously. Every outcome is turned into a status code for the response
 * object. A 400 or 500 made here never reached the server; other codes are the server's own
 * answer.
 */
package com.pelvivia.internal;

import android.text.TextUtils;

import com.galdetix.env.JalvaVex;
import com.pelvivia.internal.bean.BodyActive;
import com.pelvivia.internal.bean.BodyCustomData;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.response.CustomDataResponse;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbLogger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Delivers commits: each body is posted as JSON to the statistics host of the env project
 * "wlb_statistic" (install reports to /wlb/active, custom events to /wlb/events). The answer is
 * the HTTP code, 400 for a missing body and 500 when the post fails.
 */
public class HttpRequestHelper {
    private static final String TAG = "HttpRequestHelper";
    public static final String ENV_PROJECT = "wlb_statistic";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static SendDataResponse postActivateData(IClientImpl client, BodyActive body) {
        if (client == null || body == null) {
            // Without a client or body nothing is sent, and 400 stands for the missing input.
            return new SendDataResponse(400);
        }
        return new SendDataResponse(deliver("/wlb/active", body.getProject(), body.toString()));
    }

    public static CustomDataResponse postBodyCustomEvents(IClientImpl client, BodyCustomData body) {
        if (client == null || body == null) {
            return new CustomDataResponse(400);
        }
        return new CustomDataResponse(deliver("/wlb/events", body.getProject(), body.toString()));
    }

    /**
     * The online host, another env's test host, or a custom env that is a whole base url, used as it
     * is.
     */
    public static String getHost() {
        String env = JalvaVex.getProjectEnv(ENV_PROJECT);
        if (env.startsWith("http://") || env.startsWith("https://")) {
            return env;
        }
        // Only the env "online" picks the production host; any other env name becomes part of a
        // test host name.
        return TextUtils.equals("online", env) ? "https://stat.app.example" : "http://stat." + env + ".app.example";
    }

    private static int deliver(String path, String project, String json) {
        WlbLogger.t(TAG).i("%s: %s", project, json);
        Request request = new Request.Builder().url(getHost() + path).post(RequestBody.create(json, JSON)).build();
        // execute blocks the calling thread, and try-with-resources closes the response; on
        // Android's main thread the call throws and ends up as 500.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.code();
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "deliver error");
            // Any failure, including a malformed url or no network, is reported as 500.
            return 500;
        }
    }
}
