/*
 * Delegates packing to JsonPacker and unpacking to JsonUnpacker. It adds null and empty-input
 * guards and turns string input into a JSONObject first. Text that is not valid JSON is logged as
 * an error and gives null instead of an exception.
 */
package com.pelvivia.util.json;

import android.text.TextUtils;

import com.pelvivia.util.WlbLogger;

import org.json.JSONObject;

/**
 * Entry of the reflection-based JSON packer: objects to JSONObject or string and back.
 */
public class WlbJsonUtils {

    public static JSONObject packToJson(IJsonAble jsonAble) {
        return JsonPacker.packToJson(jsonAble);
    }

    public static String packToStr(IJsonAble jsonAble) {
        return packToJson(jsonAble).toString();
    }

    public static <T extends IJsonAble> T unpackFromJson(JSONObject jsonObject, Class<T> cls) {
        if (jsonObject == null || cls == null) {
            return null;
        }
        return JsonUnpacker.unpackFromJson(jsonObject, cls);
    }

    public static <T extends IJsonAble> T unpackFromStr(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Both a JSONException from malformed text and any exception thrown while unpacking
            // are caught below.
            return unpackFromJson(new JSONObject(str), cls);
        } catch (Exception e) {
            WlbLogger.t("WlbJsonUtils").e(e, "unpackFromStr error");
            return null;
        }
    }
}
