package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import java.util.Map;

import okhttp3.Request;

/** Stand-in for OkGo's GetRequest: used by OkDownload to fetch a file. */
public class GetRequest<T> {
    public final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).get();
        // Unlike OkGo, common params are never added to the url.
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
