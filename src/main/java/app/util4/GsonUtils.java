/*
 * Wraps JSON conversion for the app around two JsonConverter instances and adds typed readers for
 * BridgeParams that return a fallback. Every conversion method takes a useCache flag. False uses
 * the converter created eagerly in GsonHolder.gson, and true uses the one GsonHolder.getGson
 * builds from JsonConverterBuilder on first call and reuses afterwards. Parsing methods return
 * null for empty input or a caught parse error instead of throwing, and convert2Json returns an
 * empty string in the same cases. The opt readers check the params shape first, then convert the
 * value for the key, and return the caller's default when anything is missing or fails.
 */
package app.util4;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.util4.Base64Codec;
import app.util.ListUtils;
import bridge.BridgeParams;
import json.FileListParam;
import json.JsonConverter;
import json.JsonConverterBuilder;
import jsontype.TypeReference;

public final class GsonUtils {
    // 直接使用Gson解析数据时，数据总长度上限3M
    public static final long MAX_DIRECT_PARSE_LENGTH = 3 * 1024 * 1024;

    public static final class GsonHolder {
        public static final JsonConverter gson = new JsonConverter();
        /**
         * Stays null until getGson first runs, while gson above is created when GsonHolder is
         * loaded.
         */
        public static JsonConverter cachedGson = null;
        public static JsonConverter getGson() {
            // Built lazily on first use and kept in cachedGson, so later calls return the same
            // instance.
            if (cachedGson == null) {
                cachedGson = new JsonConverterBuilder().configure()
                                .build();
            }
            return cachedGson;
        }
    }

    /**
     * Delegates with useCache false, so the eagerly created GsonHolder.gson is used; the other
     * short overloads below follow the same pattern.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT, false);
    }

    public static <T> T fromJson(String json, Class<T> classOfT, boolean useCache) {
        // Null and empty strings both give null, and a JsonSyntaxException is printed and also
        // gives null, so callers cannot tell bad JSON from no JSON.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return useCache ? GsonHolder.getGson().fromJson(json, classOfT) :
                    GsonHolder.gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJsonTypeWithFlag(json, type, false);
    }

    public static <T> T fromJsonTypeWithFlag(String json, Type type, boolean useCache) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                // The cast is unchecked: a result that does not match the caller's T surfaces as a
                // ClassCastException at the caller, not here.
                return useCache ? GsonHolder.getGson().fromJson(json, type) :
                    (T) GsonHolder.gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String convert2Json(Object data) {
        return convert2Json(data, false);
    }

    public static String convert2Json(Object data, boolean useCache) {
        // A null object gives an empty string, not the JSON literal null.
        if (data == null) {
            return "";
        } else {
            try {
                // Only JsonSyntaxException is caught; other runtime exceptions from toJson reach
                // the caller.
                return useCache ? GsonHolder.getGson().toJson(data) :
                    GsonHolder.gson.toJson(data);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * json转换List<T>
     * 默认使用普通Gson读取数据
     */
    public static <T> List<T> parseList(String json, Class<T> classOfT) {
        return parseListWithFlag(json, classOfT, false);
    }

    public static <T> List<T> parseListWithFlag(String json, Class<T> classOfT, boolean useCache) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                // ListType supplies the target type, so the converter is asked for a List whose
                // element type is classOfT.
                ListType<T> listType = new ListType<>(classOfT);
                return useCache ? GsonHolder.getGson().fromJson(json, listType) :
                    (List<T>) GsonHolder.gson.fromJson(json, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static <T> Map<String, T> parseMap(String json) {
        return parseMapWithFlag(json, false);
    }

    public static <T> Map<String, T> parseMapWithFlag(String json, boolean useCache) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Unlike the other parsers this catches every Exception, so any failure leaves map
            // null and null is returned.
            Map<String, T> map = null;
            try {
                if (useCache) {
                    map = GsonHolder.getGson().fromJson(json, new TypeReference<Map<String, T>>() {
                    }.getType());
                } else {
                    map = GsonHolder.gson.fromJson(json, new TypeReference<Map<String, T>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }
    }

    /**
     * json不小于3M时，使用传入的实例以流的方式解析
     * 默认使用普通Gson读取数据
     */
    public static <T> T parseObject(JsonConverter gsonInstance, String json, Class<T> classOfT) {
        return parseObjectWithFlag(gsonInstance, json, classOfT, false);
    }

    public static <T> T parseObjectWithFlag(JsonConverter gsonInstance, String json, Class<T> classOfT, boolean useCache) {
        // A null gsonInstance returns null even for short input that would not use it.
        if (gsonInstance == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Below the limit the holder converters parse the string directly and gsonInstance
            // goes unused. Only at or above 3,145,728 chars is gsonInstance used, reading through
            // a stream over the string's bytes in Base64Codec.CHARSET.
            if (json.length() < MAX_DIRECT_PARSE_LENGTH) {
                return useCache ? GsonHolder.getGson().fromJson(json, classOfT) :
                    (T) GsonHolder.gson.fromJson(json, classOfT);
            } else {
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(json.getBytes(Base64Codec.CHARSET));
                return gsonInstance.fromJson(new InputStreamReader(byteInputStream), classOfT);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 自定义的ListType
     */
    public static class ListType<T> implements ParameterizedType {
        /**
         * The element type, returned as the single type argument; with raw type List and no owner
         * type, the pair reads as List<wrapped>.
         */
        public Class<T> wrapped;

        public ListType(Class<T> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public
        @NotNull
        Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public
        @NotNull
        Type getRawType() {
            return List.class;
        }
    }

    public static String optString(final BridgeParams params, final String key, String fallback) {
        // Shared check of the opt readers: null params, a JSON null, an array or an empty key
        // returns fallback without calling has(key).
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            // A missing key falls through to fallback. A conversion that throws inside the try,
            // such as getAsInt in optInt, is printed and also yields fallback.
            if (params.has(key)) {
                return params.get(key).getAsString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static int optInt(final BridgeParams params, final String key, int fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsInt();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static long optLong(final BridgeParams params, final String key, long fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsLong();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static boolean optBoolean(final BridgeParams params, final String key, boolean fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsBoolean();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static double optDouble(final BridgeParams params, final String key, double fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsDouble();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static float optFloat(final BridgeParams params, final String key, float fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsFloat();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static short optShort(final BridgeParams params, final String key, short fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsShort();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static char optChar(final BridgeParams params, final String key, char fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsChar();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static byte optByte(final BridgeParams params, final String key, byte fallback) {
        if (params == null || params.isNull() || params.isArray() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsByte();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static BridgeParams optObject(final BridgeParams params, final String key, BridgeParams fallback) {
        // Also rejects primitive params, as optArray does, so get(key) runs only on object params;
        // any exception from getAsObject is caught and gives fallback.
        if (params == null || params.isNull() || params.isArray() || params.isPrimitive() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsObject();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    /**
     * Rejects array and primitive params, so the has(key) lookup runs only on a params that is an
     * object.
     */
    public static FileListParam optArray(final BridgeParams params, final String key, FileListParam fallback) {
        if (params == null || params.isNull() || params.isArray() || params.isPrimitive() || TextUtils.isEmpty(key)) {
            return fallback;
        }
        try {
            if (params.has(key)) {
                return params.get(key).getAsArray();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fallback;
    }

    public static BridgeParams mapToParams(final Map<String, String> map) {
        BridgeParams params = new BridgeParams();
        // A map that ListUtils.isEmpty reports empty yields a new empty BridgeParams, never null.
        if (ListUtils.isEmpty(map)) {
            return params;
        }

        for (String key : map.keySet()) {
            String value = map.get(key);
            // Null values are skipped, so their keys are absent from params rather than present
            // with a null value.
            if (value != null) {
                params.put(key, value);
            }
        }
        return params;
    }

}
