/*
 * Loads an image with a plain GET and shows it on an ImageView. buildRequest makes a body-less
 * request from the URL, the tag and the headers. execute runs prepareInvoked, then hands mRequest
 * to the shared client together with a callback of its own. The bitmap is decoded on the network
 * thread in parseNetworkResponse; onResponse or onError then sets either that bitmap or the error
 * drawable.
 */
package com.zendevan.library1.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zendevan.library1.network.callback.ResultCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET of an image that is set on the given ImageView; on failure the error drawable (if any) is
 * shown.
 */
public class UserCenterImageRequest extends UserCenterRequest {
    private final ImageView imageView;
    private final int errorResId;

    public UserCenterImageRequest(String url, String tag, Map<String, String> params,
                                  Map<String, String> headers, ImageView imageView, int errorResId) {
        super(url, tag, params, headers);
        this.imageView = imageView;
        this.errorResId = errorResId;
    }

    @Override
    public Request buildRequest() {
        // An empty URL throws here rather than reaching OkHttp. The params are not added, so the
        // URL must already hold any query.
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new IllegalArgumentException("url can not be empty!");
        }
        Request.Builder builder = new Request.Builder();
        appendHeaders(builder, mRequestHeaders);
        return builder.url(mRequestUrl).tag(mRequestTag).build();
    }

    @Override
    public RequestBody buildRequestBody() {
        // null because a GET carries no body.
        return null;
    }

    @Override
    public UserCenterRequest execute(ResultCallback callback) {
        prepareInvoked();
        mOKHttpClientManager.execute(mRequest, new ResultCallback<Bitmap>() {
            @Override
            public Bitmap parseNetworkResponse(Response response) throws IOException {
                // A missing body yields null, and decodeStream also returns null for bytes it
                // can't decode; both cases lead to the error drawable in onResponse.
                return response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                if (imageView == null) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (errorResId > 0) {
                    imageView.setImageResource(errorResId);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (imageView != null && errorResId > 0) {
                    // Posted to the main looper, so the view is touched on the UI thread whichever
                    // thread calls onError.
                    new Handler(Looper.getMainLooper()).post(() -> imageView.setImageResource(errorResId));
                }
            }
        });
        return this;
    }
}
