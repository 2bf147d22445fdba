/*
 * Base class for request callbacks. Subclasses must implement parseNetworkResponse, and every
 * other hook has an empty default, so a subclass overrides only the stages it needs. responseType
 * reads the type argument T from the concrete class's generic superclass; JsonCallback uses it to
 * pick the target type for parsing.
 */
package com.zendevan.library1.network.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 请求回调接口
 */
@SuppressWarnings("ALL")
public abstract class ResultCallback<T> {

    /**
     * 是否开启通过Obtain发送回调
     */
    public boolean enableDelegate = true;

    public ResultCallback() {

    }

    /**
     * enableDelegate defaults to true when the no-argument constructor is used. This constructor
     * lets a caller set it explicitly.
     */
    public ResultCallback(boolean enableDelegate) {
        this.enableDelegate = enableDelegate;
    }

    /**
     * A shared raw-typed callback that parses every response to null and ignores both results and
     * errors.
     */
    public static final ResultCallback DEFAULT_REQUEST_CALLBACK = new ResultCallback(true) {
        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            return null;
        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onError(Exception ex) {

        }
    };

    /**
     * 请求结果失败时回调
     */
    public void onResultFailed(T response) {

    }

    /**
     * 取消请求
     */
    public void onCancel() {

    }

    /**
     * 请求进度（上传、下载）
     *
     * @param progress 进度
     */
    public void onProgressRequest(float progress) {

    }

    /**
     * 解析返回结果(子线程)
     */
    public abstract T parseNetworkResponse(Response response) throws IOException, JSONException;

    /**
     * 失败回调
     *
     * @param ex
     */
    public void onError(Exception ex) {

    }

    /**
     * 返回请求结果
     */
    public void onResponse(T response) {

    }

    /**
     * 请求之前动作
     */
    public void onBeforeRequest(Request request) {

    }

    /**
     * 请求之后动作
     */
    public void onAfterRequest() {

    }

    /**
     * 获取参数类型
     *
     * @return type
     */
    public Type responseType() {
        // For an anonymous subclass such as new JsonCallback<User>(){}, this returns User. A plain
        // new JsonCallback<User>() instead returns the type variable T, because the type argument
        // is erased. A class whose superclass is the raw ResultCallback returns a plain Class
        // here, and the cast below then throws ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        ParameterizedType params = (ParameterizedType) genType;
        return params.getActualTypeArguments()[0];
    }
}
