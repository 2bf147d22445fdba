/*
 * Turns an OkHttp response into an object of the callback's type argument. It reads the body as
 * text, passes that text to the login-invalid check, then converts it with JsonUtils.toObj. It
 * runs inside ResultCallbackDelegate.onResponse, where any exception thrown here is sent to the
 * error callback.
 */
package com.zendevan.library1.network.callback;

import android.text.TextUtils;

import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.LoginInvalidUtils;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonCallback<T> extends ResultCallback<T> {

    /**
     * Returns its input unchanged, so the text that is parsed is exactly the raw body.
     */
    private String decode(String response) {
        return response;
    }

    @Override
    public T parseNetworkResponse(Response response) throws IllegalStateException {
        if (response == null) {
            throw new IllegalStateException("网络不佳，请检查网络设置");
        }

        ResponseBody responseBody = response.body();

        if (responseBody == null) {
            // A missing body returns null, and the delegate treats a null result as a success.
            return null;
        }
        T positionResult = null;
        try {
            String responseStr = null;
            Type type = responseType();
            if (null != type) {
                // OkHttp's string() consumes the body, so it can be read only once. That is why
                // the same string is both checked and parsed.
                responseStr = responseBody.string();
                //登录失效信息处理
                LoginInvalidUtils.dealLoginInvalid(responseStr);
                responseStr = decode(responseStr);
            }

            positionResult = (T) JsonUtils.toObj(responseStr, type);
            // JsonUtils.toObj returns null for a body it cannot parse.
            if (positionResult == null && !TextUtils.isEmpty(responseStr)) {
                throw new IllegalStateException("response cannot be parsed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in this block, including the parse failure just above, is wrapped
            // again as an IllegalStateException with the original as its cause.
            throw new IllegalStateException(e);
        }
        return positionResult;
    }
}
