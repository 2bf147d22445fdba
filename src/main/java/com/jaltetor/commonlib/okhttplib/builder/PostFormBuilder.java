/*
 * Collects a url, an optional tag and form fields, then builds one POST RequestCall with a
 * url-encoded FormBody.
 */
package com.jaltetor.commonlib.okhttplib.builder;

import com.jaltetor.commonlib.okhttplib.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Form POST: url, tag and form fields.
 */
public class PostFormBuilder {
    public String url;
    public Object tag;
    /**
     * LinkedHashMap keeps the fields in insertion order in the body; a repeated key keeps its last
     * value.
     */
    public Map<String, String> params = new LinkedHashMap<>();
    /**
     * No builder method sets it, so it stays 0 unless assigned directly; it becomes the
     * RequestCall's id that every callback receives.
     */
    public int id;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are skipped, so such a field is simply absent from
            // the body.
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder.build(), id);
    }
}
