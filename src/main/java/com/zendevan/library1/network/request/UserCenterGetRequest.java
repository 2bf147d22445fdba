package com.zendevan.library1.network.request;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 功能：Get请求实现类
 */
public class UserCenterGetRequest extends UserCenterRequest {

    public UserCenterGetRequest(String url, String tag,
                                Map<String, String> params,
                                Map<String, String> headers) {
        super(url, tag, params, headers);
    }


    /**
     * 拼接Get的参数
     *
     * @param url    原始url
     * @param params get的参数
     * @return 返回拼接之后的url
     */
    private String appendParams(String url, Map<String, String> params) {
        // 增加?
        StringBuilder sb = new StringBuilder(url);
        // The "?" is always added, even when the url has no parameters; the final deleteCharAt
        // then removes it again.
        sb.append("?");
        if (params != null && !params.isEmpty()) {
            // 增加参数
            for (String key : params.keySet()) {
                // Keys and values are URL encoded before they are appended, and a null value comes
                // out as the text "null".
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        // 删除最后一个字符（&，无参数时为?）
        sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public Request buildRequest() {
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new IllegalArgumentException("url can not be empty!");
        }
        // This overwrites mRequestUrl, so calling buildRequest twice on the same object appends
        // the parameters twice.
        mRequestUrl = appendParams(mRequestUrl, mRequestParams);

        Request.Builder builder = new Request.Builder();
        appendHeaders(builder, mRequestHeaders);
        builder.url(mRequestUrl).tag(mRequestTag);
        return builder.build();
    }

    @Override
    public RequestBody buildRequestBody() {
        return null;
    }
}
