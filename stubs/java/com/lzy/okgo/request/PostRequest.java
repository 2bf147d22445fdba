package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's PostRequest: form fields, and multipart when a file is added.
 */
public class PostRequest<T> {
    public final String url;
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        // isReplace is ignored, so a repeated key always replaces its value; OkGo's params keeps
        // both values when isReplace is false.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
        return this;
    }

    public Request generateRequest() {
        RequestBody body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : fileParams.entrySet()) {
                // Every file is sent as application/octet-stream, while OkGo guesses the type from
                // the file name.
                multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(e.getValue(), MediaType.parse("application/octet-stream")));
            }
            body = multi.build();
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public void execute(final StringCallback callback) {
        Request request;
        try {
            request = generateRequest();
        } catch (Exception e) {
            deliver(callback, Response.<String>error(e, -1), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<String>error(e, -1), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every non-2xx code is an error here; OkGo reports only 404 and codes of 500
                    // and up as errors, and converts the body of any other code.
                    if (!response.isSuccessful()) {
                        deliver(callback, Response.<String>error(new HttpException("HTTP " + response.code()), response.code()), false);
                        return;
                    }
                    String body = callback.convertResponse(response);
                    deliver(callback, Response.success(body, response.code()), true);
                } catch (Exception e) {
                    deliver(callback, Response.<String>error(e, response.code()), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final StringCallback callback, final Response<String> response, final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
