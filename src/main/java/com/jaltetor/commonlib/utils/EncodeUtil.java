/*
 * Wraps a parameter map as fastjson JSON in Base64 and unwraps it again; dateEncode and dateDecode
 * are inverses for UTF-8 text.
 */
package com.jaltetor.commonlib.utils;

import android.util.Base64;

import com.jaltetor.commonlib.fastjson.Tson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Transport form of the upgrade check: the request's "data" field is the parameters as JSON in
 * Base64, and the answer comes back the same way. AUTH_KEY is the product's key (not in source).
 */
public class EncodeUtil {
    public static final String AUTH_KEY = "YOUR_UPGRADE_AUTH_KEY";

    public static String dateEncode(Map<String, String> params) {
        String json = Tson.toJson(params);
        // NO_WRAP leaves out the line breaks that Base64.DEFAULT would insert, so the result is
        // one unbroken string.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String dateDecode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.decode(data.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Input that is not valid Base64 comes back unchanged instead of failing.
            return data;
        }
    }
}
