/*
 * Works on URLs as plain strings with indexOf, substring, split and replace rather than a URI
 * parser. It reads query parameters into a map, strips the query or the http/https prefix, and
 * appends encoded parameters that are not already present. It also pulls a file name out of a URL
 * or a Content-Disposition header value. appendParamsToUrl chains stripQuery and
 * appendQueryParams, and getQueryParam relies on parseQueryParams.
 */
package app.util4;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        HashMap<String, String> paramMap = parseQueryParams(url);
        // parseQueryParams never returns null, so only the key check matters; an absent key and an
        // empty key both give an empty string.
        if (paramMap != null && paramMap.containsKey(key)) {
            return paramMap.get(key);
        }
        return "";
    }

    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return result;
        }
        try {
            // Everything after the first '?' is the query. Example: "h/p?x=1%202&y" gives x to "1
            // 2" and y to "". Any exception, such as a malformed percent escape, stops the loop,
            // but the pairs added so far are returned.
            String query = url.substring(url.indexOf('?') + 1);
            String[] paramArray = query.split("&");
            String key, value, value2;
            for (String param : paramArray) {
                String[] kv = param.split("=");
                if (kv.length > 1) {
                    key = kv[0];
                    value = kv[1];
                    value2 = URLDecoder.decode(value, "UTF-8");
                    result.put(key, value2);
                } else if (kv.length == 1) {
                    result.put(kv[0], "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String appendParamsToUrl(String url, Map<String, ?> params) {
        // Any existing query is dropped first: "h/p?a=1" with {b: 2} becomes "h/p?b=2".
        String baseUrl = stripQuery(url);
        return appendQueryParams(baseUrl, params);
    }

    public static String stripQuery(String url) {
        return !TextUtils.isEmpty(url) && url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
    }

    /**
     * 判断是否是http 或 https开头的
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 移除 http 或 https 前缀
     */
    public static String stripScheme(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("http://", "");
            url = url.replace("https://", "");
        }
        return url;
    }

    /**
     * 在URL 后面添加参数
     * <p>
     * 判断url中是否已经存在了这些参数
     *
     * @param url    原始url
     * @param params 参数 map
     * @return 拼接后的URL
     */
    public static String appendQueryParams(String url, Map<String, ?> params) {
        if (url == null) {
            return null;
        }
        if (params == null) {
            return url;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);
            // '?' is added only when neither '&' nor '?' appears after index 0; otherwise '&'
            // joins the new pairs to the existing query.
            if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
                stringBuilder.append("?");
            } else {
                stringBuilder.append("&");
            }
            Set<? extends Map.Entry<String, ?>> entries = params.entrySet();
            for (Map.Entry<String, ?> entry : entries) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                // A key is skipped when the URL already holds "&key" or "?key" as a substring;
                // values go through String.valueOf and UTF-8 URL encoding.
                if (!url.contains("&" + key) && !url.contains("?" + key)) {
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    stringBuilder.append(key).append("=").append(encodedValue).append("&");
                }
            }
            // Removes the trailing '&' after the last pair, or the separator itself when every key
            // was skipped. Example: "h/p" with {a: "x y"} builds "h/p?a=x+y&" and returns
            // "h/p?a=x+y".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 取url最后一个 / 之后的部分；若其中带有参数，则返回 ? 之后的部分
     * 例如：http://www.example.com/abc/image.png?version=2.1 -> version=2.1
     *
     * @param url 原始url
     * @return 文件名字
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }

        // No slash, or a slash only at index 0, returns the URL unchanged; a trailing slash gives
        // an empty string.
        if (url.lastIndexOf("/") <= 0) {
            return url;
        }

        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // A '?' that is the last char is kept, so "h/b.png?" stays "b.png?".
        if (fileName.contains("?") && fileName.lastIndexOf("?") < fileName.length() - 1) {
            fileName = fileName.substring(fileName.lastIndexOf("?") + 1);
        }

        return fileName;
    }

    /**
     * 解析 Content-Disposition : attachment;filename=FileName.txt
     * <p/>
     * BNF 形式为 "Content-Disposition" ":"
     * disposition-type *( ";" disposition-parm )
     * <p/>
     * disposition-type = "attachment" | disp-extension-token
     * disposition-parm = filename-parm | disp-extension-parm
     * filename-parm = "filename" "=" quoted-string
     * disp-extension-token = token
     * disp-extension-parm = token "=" ( token | quoted-string )
     * <p/>
     * 例如 :
     * attachment;filename*=UTF-8''DownloadingTest%E8%BD%AF%E4%BB%B6.apk
     * Disposition: attachment; filename="EURO RATES"; filename*=utf-8''EURO%20RATES ->EURO RATES
     * <p/>
     * 除了filename 外 parm 解析规则需要在补充
     */
    public static String parseContentDispositionFilename(String contentDisposition) {
        try {
            if (!TextUtils.isEmpty(contentDisposition)) {
                String fileName = null;
                String value1 = contentDisposition.replace("attachment;filename=", "").replace("filename*=utf-8", "").replace("filename*=UTF-8", "");
                // Only the second "; "-separated segment is read, after dropping "filename=" and
                // every "''", and no percent-decoding is done. Example: "attachment;
                // filename=a.txt" gives "a.txt", while a value with no "; " gives null.
                String[] values = value1.split("; ");
                if (values != null && values.length > 1) {
                    String filenameTemp = values[1];
                    if (filenameTemp != null) {
                        filenameTemp = filenameTemp.replace("filename=", "");
                        if (!TextUtils.isEmpty(filenameTemp)) {
                            filenameTemp = filenameTemp.replace("''", "");
                        }
                        if (!TextUtils.isEmpty(filenameTemp)) {
                            fileName = filenameTemp;
                        }
                    }
                }
                return fileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
