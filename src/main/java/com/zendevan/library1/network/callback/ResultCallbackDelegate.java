/*
 * Adapts OkHttp's Callback to a ResultCallback. Transport failures and HTTP 400 to 599 statuses go
 * to the error path. Any other response is parsed by the wrapped callback and sent on as a
 * success, or as a failure when the parsed Response2345 carries a code other than 200. All
 * dispatch goes through the send...ResultCallback methods of OKHttpClientManager's instance.
 */
package com.zendevan.library1.network.callback;

import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.OKHttpClientManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 请求回调接口的代理
 */
public class ResultCallbackDelegate implements Callback {

    //结果回调的对象
    public ResultCallback mCallback;

    /**
     * Being private, this constructor makes callers supply the callback through the public
     * constructor.
     */
    private ResultCallbackDelegate() {

    }

    public ResultCallbackDelegate(ResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        OKHttpClientManager.getInstance().sendErrorResultCallback(e, mCallback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // For example, 404 and 503 take the error path, while 200 and 304 go on to parsing.
        if (response.code() >= 400 && response.code() <= 599) {
            try {
                // The error body text becomes the exception message. If reading the body fails,
                // the IOException is sent to the error path instead.
                String errorMsg = response.body().string();
                Exception IOExcept = new RuntimeException(errorMsg);
                OKHttpClientManager.getInstance().sendErrorResultCallback(IOExcept, mCallback);
            } catch (IOException e) {
                e.printStackTrace();
                OKHttpClientManager.getInstance().sendErrorResultCallback(e, mCallback);
            }
            // Returning here keeps an error status from being parsed as well, so only the error
            // callback fires.
            return;
        }

        try {
            final Object resultObj = mCallback.parseNetworkResponse(response);
            // Any result that is not a Response2345, including null, is sent as a success without
            // a code check.
            if (resultObj instanceof Response2345) {
                Response2345 response2345 = (Response2345) resultObj;
                if (response2345.code == 200) {
                    OKHttpClientManager.getInstance().sendSuccessResultCallback(resultObj, mCallback);
                } else {
                    OKHttpClientManager.getInstance().sendFailedResultCallback(response2345, mCallback);
                }
            } else {
                OKHttpClientManager.getInstance().sendSuccessResultCallback(resultObj, mCallback);
            }

        } catch (IOException e) {
            OKHttpClientManager.getInstance().sendErrorResultCallback(e, mCallback);
        } catch (JSONException je) {
            OKHttpClientManager.getInstance().sendErrorResultCallback(je, mCallback);
        } catch (Exception e) {
            // This catch also receives the IllegalStateException that JsonCallback throws on a
            // parse failure, so every exception from parsing ends at the error callback.
            OKHttpClientManager.getInstance().sendErrorResultCallback(e, mCallback);
        }

    }
}
