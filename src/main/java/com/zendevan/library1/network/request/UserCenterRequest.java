/*
 * Models one HTTP call on a shared OkHttp client. A subclass turns the stored URL, tag, params and
 * headers into an OkHttp Request and RequestBody. prepareInvoked builds the body first and then
 * the request, and invokeAsyn hands that request and a callback to the shared client manager. The
 * nested Builder collects the URL, headers, params, content and files. It adds common params and
 * can produce a signed data/timestamp/sign set. It then creates a GET, POST, JSON POST or image
 * request. The request keeps the Builder's param and header maps themselves, so later header
 * additions land in the same map.
 */
package com.zendevan.library1.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelvivia.WlbInfoUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.callback.ResultCallback;
import com.zendevan.library1.util.AesEncrypterV3;
import com.zendevan.library1.util.MD5Utils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能：网络请求接口
 */
public abstract class UserCenterRequest {
    private static final String TAG = "UserCenterRequest";
    /**
     * Every instance uses the client manager singleton and that manager's client, set in the
     * initializer block below.
     */
    protected OKHttpClientManager mOKHttpClientManager;
    protected OkHttpClient mOKHttpClient;
    protected Request mRequest;
    protected RequestBody mRequestBody;
    protected Map<String, String> mRequestHeaders;
    protected Map<String, String> mRequestParams;
    protected String mRequestTag;
    protected String mRequestUrl;
    static final String SIGN = "sign";
    static final String UC_KEY = "UCKey";


    {
        mOKHttpClientManager = OKHttpClientManager.getInstance();
        mOKHttpClient = mOKHttpClientManager.getOKHttpClient();
    }

    /**
     * The maps are stored by reference, not copied, so changes made through addRequestHeaders also
     * reach the map that was passed in.
     */
    public UserCenterRequest(String url, String tag,
                             Map<String, String> params,
                             Map<String, String> headers) {

        mRequestUrl = url;
        mRequestTag = tag;
        mRequestParams = params;
        mRequestHeaders = headers;
    }

    /**
     * 追加请求头
     *
     * @param builder Request Builder
     * @param headers 请求头参数
     */
    public void appendHeaders(Request.Builder builder, Map<String, String> headers) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be empty!");
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers, it returns before calling builder.headers, so the builder keeps
        // whatever headers it already had.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            // Empty names and null values are skipped instead of being passed to the header
            // builder.
            if (TextUtils.isEmpty(key) || headers.get(key) == null) {
                continue;
            }
            headerBuilder.add(key, headers.get(key));
        }
        // builder.headers replaces any headers the Request.Builder already held with this set.
        builder.headers(headerBuilder.build());
    }


    /**
     * A null or empty argument changes nothing. Otherwise, headers are merged into the current
     * map, or into a new one when that map is null or empty.
     */
    public void addRequestHeaders(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            if (mRequestHeaders != null && mRequestHeaders.size() > 0) {
                mRequestHeaders.putAll(headers);
            } else {
                // IdentityHashMap compares keys by reference, so two equal header names held in
                // different String objects can both be kept and sent.
                mRequestHeaders = new IdentityHashMap<>();
                mRequestHeaders.putAll(headers);
            }
        }
    }

    /**
     * A null or empty current map is replaced by a new IdentityHashMap that holds just this pair.
     */
    public void addRequestHeaders(String key, String value) {
        if (mRequestHeaders != null && mRequestHeaders.size() > 0) {
            mRequestHeaders.put(key, value);
        } else {
            mRequestHeaders = new IdentityHashMap<>();
            mRequestHeaders.put(key, value);
        }
    }

    /**
     * 该请求的实现：根据不同的请求，添加不同的请求头
     *
     * @return Request
     */
    public abstract Request buildRequest();

    /**
     * 该请求的实现
     *
     * @return RequestBody 请求Body
     */
    public abstract RequestBody buildRequestBody();

    /**
     * 异步请求函数
     *
     * @param resultCallback 回调接口
     */
    public void invokeAsyn(final ResultCallback resultCallback) {
        // mRequest has to be built before execute is called, and that is why prepareInvoked comes
        // first.
        prepareInvoked(); //构建请求
        if (mOKHttpClientManager != null) {
            mOKHttpClientManager.execute(mRequest, resultCallback);
        } else {
            if (resultCallback != null) {
                // Without a manager, the callback gets an error and no request is sent. A null
                // callback gets nothing.
                resultCallback.onError(new Exception("http client can not be empty!"));
            }
        }
    }

    /**
     * 准备请求
     */
    public void prepareInvoked() {
        // The body is built before the request because the POST subclass reads mRequestBody inside
        // buildRequest.
        mRequestBody = buildRequestBody();
        mRequest = buildRequest();
    }

    /**
     * 取消请求
     *
     * @param tag 请求Tag
     */
    public void cancelRequest(String tag) {
        // An empty or null tag does nothing. Otherwise, the manager cancels calls by that tag,
        // which need not be this request's own tag.
        if (!TextUtils.isEmpty(tag)) {
            mOKHttpClientManager.cancelTag(tag);
        }
    }

    /**
     * 设置请求Tag
     *
     * @param tag tag
     */
    public void setRequestTag(String tag) {
        this.mRequestTag = tag;
    }

    /**
     * 发起请求
     *
     * @param callback 回调
     */
    public UserCenterRequest execute(ResultCallback callback) {
        // Returns this request, so the caller can keep it for cancelRequest.
        invokeAsyn(callback);
        return this;
    }

    /**
     * Builder实现
     */
    public static class Builder {
        private String url;
        private MediaType mediaType;
        private String content;
        private byte[] bytes;
        private File file;
        private String destFileDir;
        private Pair<String, File>[] files;
        private String destFileName;
        /**
         * 请求参数
         */
        private Map<String, String> params = new HashMap<>();

        /**
         * 请求头
         */
        private Map<String, String> headers = new IdentityHashMap<>();

        /**
         * 请求tag
         */
        private String tag;
        /**
         * 加载图片的控件
         */
        private ImageView imageView;
        /**
         * 加载失败的图
         */
        private int errorResId = -1;

        /**
         * Every builder starts with a form-urlencoded Content-Type header. addHeader or headers
         * can add to it.
         */
        public Builder() {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }

        /**
         * 请求的url
         *
         * @param url 请求地址
         * @return 返回
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 请求头
         *
         * @param key   key
         * @param value 值
         * @return 返回
         */
        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * 设置tag
         *
         * @param tag tag
         * @return 返回
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 构建get请求
         *
         * @return GET请求
         */
        public UserCenterRequest buildGet() {
            return new UserCenterGetRequest(url, tag, params, headers);
        }

        /**
         * 构建Post请求
         *
         * @return POST请求
         */
        public UserCenterRequest buildPost() {
            // isJson is false here, so the POST body kind is chosen from params, content, bytes
            // and file.
            return new UserCenterPostRequest(url, tag, params, headers, mediaType, content, bytes, file);
        }

        /**
         * 构建Post请求
         *
         * @return POST Json请求
         */
        public UserCenterRequest buildPostJson() {
            // Sets the JSON flag, so the body is the params map as JSON whatever else was set.
            return new UserCenterPostRequest(url, tag, params, headers, mediaType, content, bytes, file, true);
        }


        /**
         * 设置请求参数，并补充公共参数
         *
         * @param params map
         * @return 返回
         */
        public Builder params(Map<String, String> params) {
            // A null or empty map leaves the current params as they are. Otherwise, the given map
            // is changed in place and becomes the builder's params.
            if (params != null && params.size() > 0) {
                if (params.size() > 0) {
                    params.put("sdk_version", "and_1.9.5");
                    if (!params.containsKey("mid")) {
                        // An existing "mid" from the caller is kept. Only a missing one is filled
                        // from UserCenterConfig.
                        params.put("mid", UserCenterConfig.MID);
                    }
                    params.putAll(params);
                    Context context = UserCenter2345Manager.getInstance().getApplicationContext();
                    if (context != null) {
                        // "uuid" is only added when the manager has an application context.
                        params.put("uuid", WlbInfoUtils.getWlbUid(context, ""));
                    }

                    this.params = params;
                }
            }
            return this;
        }

        /**
         * Merges into the existing header map, so the default Content-Type stays unless a header
         * with the same key replaces it.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                this.headers.putAll(headers);
            }
            return this;
        }


        /**
         * 构建Image请求
         *
         * @return IMAGE请求
         */
        public UserCenterRequest buildImage() {
            // Passes the image view and the error resource id, which is -1 unless errResId was
            // called.
            return new UserCenterImageRequest(url,
                    tag,
                    params,
                    headers,
                    imageView,
                    errorResId);
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }


        public Builder errResId(int errResId) {
            this.errorResId = errResId;
            return this;
        }

        /**
         * 设置提交内容类型
         */
        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }


        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        public Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        // 通用请求参数：数据序列化（可选加密）、时间戳与签名
        public Builder addCommonParamV3New(Map<String, Object> mData) {
            // The caller's map is changed in place, with app and SDK fields added before it is
            // serialized.
            Context mContext = UserCenter2345Manager.getInstance().getApplicationContext();
            mData.put("appVersion", String.valueOf(PackageUtils.getVersionCode(mContext)));

            mData.put("appName", String.valueOf(PackageUtils.getSelfLabel(mContext)));
            mData.put("appChannel", UserCenterConfig.CHANNEL);
            mData.put("sdkVersion", UserCenterConfig.SDK_VERSION);

            String data = JSON.toJSONString(mData);
            // Serializing the JSON text a second time turns it into one JSON string literal. For
            // example, {"a":1} becomes "{\"a\":1}", quotes and escapes included.
            data = JSON.toJSONString(data);

            addHeader("httpandroid", "ok");

            if (params == null)
                return this;
            UcLog.d(TAG, "addCommonParamV3New params is " + data);
            params.put("mid", UserCenterConfig.MID);
            UcLog.d(TAG, "addCommonParamV3New mid is " + UserCenterConfig.MID);
            // In both branches the text goes under "data". When encoding is needed, it goes in
            // AES-encrypted form.
            if (UserCenterConfig.isNeedToEncode()) {
                data = AesEncrypterV3.encrypt(data);
                UcLog.d(TAG, "addCommonParamV3New data is " + data);
                params.put("data", data);
            } else {
                params.put("data", data);
            }
            // Seconds since the epoch, taken by integer division of the millisecond clock. For
            // example, 5,999 ms becomes "5".
            String timestamp = String.valueOf((int) (System.currentTimeMillis() / 1000));
            params.put("timestamp", timestamp);
            UcLog.d(TAG, "addCommonParamV3New timestamp is " + timestamp);
            // The key list includes everything already in params, such as sdk_version or uuid
            // added by params, so those values are signed as well.
            ArrayList<String> mapKeyListAll = new ArrayList<>(params.keySet());

            // The keys are sorted so the signed text has a fixed order. For example, keys data,
            // mid and timestamp give "data=..&mid=..&timestamp=..&sign=" followed by the key, and
            // MD5 is taken of that text.
            Collections.sort(mapKeyListAll);
            StringBuilder tempStr = new StringBuilder();
            // A LinkedHashMap keeps the sorted key order, with sign added last.
            Map<String, String> mDataDeserialize = new LinkedHashMap<>();
            for (String item : mapKeyListAll) {
                String value = params.get(item);
                mDataDeserialize.put(item, value);
                tempStr.append(item).append("=").append(value).append("&");
            }
            tempStr.append(SIGN).append("=").append(UserCenterConfig.UCSignKey);
            String sign = MD5Utils.strMD5(tempStr.toString());
            UcLog.d(TAG, "addCommonParamV3New sign is " + sign);
            mDataDeserialize.put("sign", sign);
            // The signed map replaces the builder's params, so later build calls send data,
            // timestamp, sign and the other sorted keys.
            params = mDataDeserialize;
            buildPostJson();
            return this;
        }
    }
}
