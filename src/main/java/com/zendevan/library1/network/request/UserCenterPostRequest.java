/*
 * Builds OkHttp POST requests whose body kind is chosen from the data set on the request.
 * validateParams picks one kind from the JSON flag, params, content, bytes and file, and stores it
 * in type. buildRequestBody then makes the matching body: a form, a string, a byte or file stream,
 * a multipart form with an "uploadFile" part, or JSON of the params. buildRequest posts the body
 * that the base class already holds in mRequestBody. For that reason, buildRequestBody has to run
 * first, as prepareInvoked in the base class does.
 */
package com.zendevan.library1.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserCenterPostRequest extends UserCenterRequest {
    /**
     * 默认的流类型
     */
    private final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream;charset=utf-8");

    /**
     * 默认的字符类型
     */
    private final MediaType MEDIA_TYPE_STRING = MediaType.parse("text/plain;charset=utf-8");

    /**
     * json格式
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 提交内容类型
     */
    private MediaType mediaType;

    /**
     * 提交字符内容
     */
    private String content;

    /**
     * 提交字节数据
     */
    private byte[] bytes;

    /**
     * 提交文件数据
     */
    private File file;

    /**
     * The body kind that validateParams last chose. It keeps TYPE_PARAMS when nothing else is set,
     * and then an empty form is sent.
     */
    private int type = TYPE_PARAMS;

    /**
     * 参数
     */
    private static final int TYPE_PARAMS = 1;
    /**
     * 字符串内容
     */
    private static final int TYPE_STRING = 2;

    /**
     * 二进制内容
     */
    private static final int TYPE_BYTES = 3;

    /**
     * 单文件
     */
    private static final int TYPE_FILE = 4;

    /**
     * 表单参数加文件
     */
    private static final int TYPE_MULTI_FILES = 5;

    /**
     * json post请求
     */
    private static final int TYPE_JSON = 6;

    /**
     * When true, validateParams picks JSON before looking at any other data.
     */
    private boolean isJson;

    /**
     * The same as the constructor below, except that isJson is set from the caller.
     */
    public UserCenterPostRequest(String url, String tag,
                                 Map<String, String> params,
                                 Map<String, String> headers,
                                 MediaType mediaType,
                                 String content, byte[] bytes,
                                 File file, boolean isJson) {
        super(url, tag, params, headers);
        this.mediaType = mediaType;
        this.content = content;
        this.bytes = bytes;
        this.file = file;
        this.isJson = isJson;
    }

    /**
     * isJson stays false here, so the body kind follows only from params, content, bytes and file.
     */
    public UserCenterPostRequest(String url, String tag,
                                 Map<String, String> params,
                                 Map<String, String> headers,
                                 MediaType mediaType,
                                 String content,
                                 byte[] bytes,
                                 File file) {
        super(url, tag, params, headers);
        this.mediaType = mediaType;
        this.content = content;
        this.bytes = bytes;
        this.file = file;
    }

    /**
     * 添加Post参数
     *
     * @param builder 表单Builder
     * @param params  请求参数
     */
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be null .");
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or a null value are skipped, not added to the form.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public Request buildRequest() {
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new IllegalArgumentException("url can not be empty!");
        }

        Request.Builder builder = new Request.Builder();
        appendHeaders(builder, mRequestHeaders);
        // mRequestBody is set by buildRequestBody, which prepareInvoked runs just before this
        // method.
        builder.url(mRequestUrl).tag(mRequestTag).post(mRequestBody);
        return builder.build();
    }

    @Override
    public RequestBody buildRequestBody() {
        RequestBody body = null;
        validateParams();
        // type is recomputed by validateParams on each call, so a change to params, content, bytes
        // or file between calls is picked up.
        switch (type) {
            case TYPE_BYTES: // 字节
                body = RequestBody.create(mediaType == null ? MEDIA_TYPE_STREAM : mediaType, bytes);
                break;
            case TYPE_FILE: //单文件
                body = RequestBody.create(mediaType == null ? MEDIA_TYPE_STREAM : mediaType, file);
                break;
            case TYPE_MULTI_FILES: //参数加文件
                MultipartBody.Builder mBuilder = new MultipartBody.Builder();

                mBuilder.setType(MultipartBody.FORM);
                // 添加参数
                if (mRequestParams != null) {
                    for (String key : mRequestParams.keySet()) {
                        if (mRequestParams.get(key) != null) {
                            mBuilder.addFormDataPart(key, mRequestParams.get(key));
                        }
                    }
                }
                // The file goes under the form field "uploadFile" with its own name. It uses the
                // set mediaType, or an octet stream when none is set.
                mBuilder.addFormDataPart("uploadFile",
                        file.getName(),
                        RequestBody.create(mediaType == null ? MEDIA_TYPE_STREAM : mediaType, file));

                body = mBuilder.build();
                break;
            case TYPE_JSON:
                // fastjson serializes the params map, so {"a":"1"} is sent as that JSON object
                // text. This body ignores mediaType, content, bytes and file.
                body = RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(mRequestParams));
                break;
            case TYPE_PARAMS: // 请求参数
                FormBody.Builder builder = new FormBody.Builder();
                // 构造参数
                addParams(builder, mRequestParams);
                // 构造body
                body = builder.build();
                break;
            case TYPE_STRING: // 字符串
                MediaType stringType = mediaType == null ? MEDIA_TYPE_STRING : mediaType;
                body = RequestBody.create(stringType, content);
                break;
            // Only reached if type holds a value outside the six constants. In that case, body
            // stays null.
            default:

                break;
        }
        return body;
    }

    /**
     * 校验请求的参数类型
     * <p>只会生效一种类型：请求参数/字符串/字节数组/单文件/参数加文件</p>
     */
    public void validateParams() {
        // The JSON flag wins over every other kind, and the checks below are skipped.
        if (isJson) {
            type = TYPE_JSON;
            return;
        }
        // 校验请求参数
        if (mRequestParams != null && !mRequestParams.isEmpty()) {
            type = TYPE_PARAMS;
        }
        // 校验字符串内容
        if (!TextUtils.isEmpty(content)) {
            type = TYPE_STRING;
        }
        // 校验字节数组
        if (bytes != null) {
            type = TYPE_BYTES;
        }
        // 校验文件
        if (file != null) {
            // Later checks overwrite earlier ones, so the last kind that is present wins. For
            // example, params plus content plus a file gives TYPE_STRING and then TYPE_FILE,
            // because type is no longer TYPE_PARAMS when the file check runs. With only params and
            // a file, the result is TYPE_MULTI_FILES.
            if (type == TYPE_PARAMS) { // 存在参数，表单形式提交
                type = TYPE_MULTI_FILES;
            } else {
                type = TYPE_FILE;
            }
        }
    }
}
