/*
 * Builds a request signature. Parameters are sorted by key, joined as key=value pairs with '&',
 * followed by a final UCKey entry, and the resulting text is hashed with MD5Utils.strMD5. The JSON
 * overload flattens each value to a string and reuses the map version.
 */
package com.zendevan.library1.util;

import com.alibaba.fastjson.JSONObject;
import com.zendevan.library1.UserCenterConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParamsUtils {

    /**
     * 通过Map的方式来创建sign
     */
    public static String buildSign(Map<String, String> params) {
        if (params == null) {
            return null;
        }

        ArrayList<String> fieldKeys = new ArrayList<String>(params.keySet());
        // Sorting keys makes the signature independent of map order; for {b=2, a=1} the signed
        // text is a=1&b=2&UCKey= followed by UserCenterConfig.UCKey.
        Collections.sort(fieldKeys);
        LinkedHashMap<String, String> linkedFields = new LinkedHashMap<String, String>();
        StringBuilder temp = new StringBuilder();
        for (String fieldKey : fieldKeys) {
            String value = params.get(fieldKey);
            linkedFields.put(fieldKey, value);
            temp.append(fieldKey).append("=").append(value).append("&");
        }
        temp.append("UCKey").append("=").append(UserCenterConfig.UCKey);
        String sign = temp.toString();
        return MD5Utils.strMD5(sign);
    }

    /**
     * 通过Json Object 的方式创建 sign
     */
    public static String buildSign(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> item : jsonObj.entrySet()) {
            // Concatenating with "" turns a null value into the text null and a nested object into
            // its toString form.
            fields.put(item.getKey(), item.getValue() + "");
        }
        return buildSign(fields);
    }

}
