/*
 * Adapts the OkHttp callback so subclasses see two outcomes: onBaseSuccess with parsed data, or
 * onError with a numeric code. parseNetworkResponse reads a 200 body and passes it through
 * EncodeUtil.dateDecode. It then converts the result with Tson to the subclass's type argument, or
 * returns the text as is for String.
 */
package com.jaltetor.commonlib.http;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.jaltetor.commonlib.fastjson.Tson;
import com.jaltetor.commonlib.okhttplib.callback.Callback;
import com.jaltetor.commonlib.utils.EncodeUtil;
import com.jaltetor.commonlib.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class NormalJsonCallback<T> extends Callback<T> {
    private static final String TAG = "NormalJsonCallback";

    public Request request;


    /**
     * 返回T类型成功数据
     */
    public abstract void onBaseSuccess(T data);

    /**
     * 返回错误码和错误信息
     *
     * @param errorCode  错误码
     * @param errorMessage 错误描述信息
     */
    public abstract void onError(int errorCode, String errorMessage);

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (request != null) {
            this.request = request;
            LogUtils.d(TAG, "url: " + request.url());
            LogUtils.d(TAG, "headers: " + request.headers().toString());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        final int errorCode;
        final String errorMessage = "";
        // The instanceof checks run in order and the first match picks the code: a
        // SocketTimeoutException gives 202, and an exception none of them match gives 208. A null
        // exception gets 207, the same code onResponse uses for null data, and the message passed
        // on is always empty.
        if (e != null) {
            if (e instanceof UnknownHostException || e instanceof ConnectException) {
                errorCode = 209;
            } else if (e instanceof SocketTimeoutException) {
                //请求超时
                errorCode = 202;
            } else if (e instanceof HttpException) {
                //其他网络问题
                errorCode = 203;
            } else if (e instanceof StorageException) {
                //sd卡问题
                errorCode = 206;
            } else if (e instanceof IllegalStateException) {
                //http请求结果为null
                errorCode = 205;
            } else if (e instanceof JSONException) {
                //json数据解释异常
                errorCode = 204;
            } else {
                //未知异常
                errorCode = 208;
            }
        } else {
            //未知异常
            errorCode = 207;
        }

        LogUtils.d(errorCode + ",message:" + errorMessage);
        onError(errorCode, errorMessage);
    }

    @Override
    public void onResponse(T data, int id) {
        // Exceptions thrown by onBaseSuccess are caught and logged here, so they never reach
        // onError.
        if (data != null) {
            try {
                onBaseSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        } else {
            onError(207, "");
        }
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        T result = null;
        if (response != null) {
            int code = response.code();
            // Any status other than 200, a missing body, or a null response throws
            // IllegalStateException, which onError maps to 205; only the non-200 case carries the
            // status code as its message.
            if (code == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    // Takes the first type argument of this object's direct generic superclass,
                    // for example User for new NormalJsonCallback<User>(){}. If that superclass is
                    // not parameterized, as with a raw subclass, parsing fails with a
                    // JSONException.
                    Type type = getClass().getGenericSuperclass();
                    if (!(type instanceof ParameterizedType)) {
                        throw new JSONException("Missing type parameter.");
                    }

                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    Type retType = parameterizedType.getActualTypeArguments()[0];
                    if (retType != null) {
                        String resultStr = body.string();
                        LogUtils.d(TAG, "response is " + resultStr);
                        String decodeR = EncodeUtil.dateDecode(resultStr);
                        LogUtils.d(TAG, "decode response is " + decodeR);

                        // Class.toString gives "class java.lang.String" for String, so a String
                        // callback receives the decoded text without parsing.
                        if("class java.lang.String".equals(retType.toString())){
                            return (T)decodeR;
                        }else {
                            result = Tson.fromJson(decodeR, retType);
                        }
                    }

                } else {
                    LogUtils.d(TAG, "");
                    throw new IllegalStateException("");
                }
            } else {
                LogUtils.d(TAG, "" + code);
                throw new IllegalStateException("" + code);
            }
        } else {
            LogUtils.d(TAG, "");
            throw new IllegalStateException("");
        }
        return result;
    }
}
