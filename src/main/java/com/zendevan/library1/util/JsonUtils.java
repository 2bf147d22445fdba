/*
 * Wraps JSON conversion and field access so callers get null or a default instead of exceptions.
 * Object conversion goes through a new JsonConverter on each call. Field readers work either on an
 * org.json JSONObject or on BridgeParams, which toJsonObject builds from text parsed with Gson.
 */
package com.zendevan.library1.util;

import bridge.BridgeParams;
import com.google.gson.JsonParser;

import json.JsonConverter;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 处理JSON的工具类
 */
public class JsonUtils {

    /**
     * json转对象
     */
    public static <T> T toObj(String jsonStr, Class<T> clazz) {
        // Returns null when conversion throws; the exception is only printed.
        T obj = null;
        try {
            JsonConverter converter = new JsonConverter();
            obj = converter.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * 对象转成字符串
     */
    public static String toJson(Object object) {
        String obj = null;

        try {
            obj = new JsonConverter().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * json变成对象
     */
    public static <T> T toObj(String jsonStr, Type typeOfT) {
        T obj = null;
        try {
            JsonConverter converter = new JsonConverter();
            // The Type overload serves generic targets such as parameterised lists, which a plain
            // Class cannot express.
            obj = converter.fromJson(jsonStr, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String getString(JSONObject object, String key) {
        if (object == null) {
            return null;
        }

        // A missing key and a getString failure both give null, so null does not tell absent from
        // unreadable.
        if (object.has(key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gives defaultValue for a null object, a null result from get, or any exception raised while
     * reading the value.
     */
    public static int getIntValue(BridgeParams jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        try {
            BridgeParams r = jsonObject.get(key);
            if (r != null) {
                return r.getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Same as the three-argument version with a fixed default of 0, so a stored 0 and a missing
     * key look alike.
     */
    public static int getIntValue(BridgeParams jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }

        try {
            BridgeParams r = jsonObject.get(key);
            if (r != null) {
                return r.getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Falls back to defaultValue on a null object, a null result from get, or any exception.
     */
    public static String getString(BridgeParams jsonObject, String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        try {
            BridgeParams r = jsonObject.get(key);
            if (r != null) {
                return r.getAsString();
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Like the version above, but the fallback is always null.
     */
    public static String getString(BridgeParams jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }

        try {
            BridgeParams r = jsonObject.get(key);
            if (r != null) {
                return r.getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the text is not valid JSON or wrapping it throws.
     */
    public static BridgeParams toJsonObject(String json) {
        try {
            return new BridgeParams(JsonParser.parseString(json));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
