/*
 * Turns an IJsonAble object into a JSONObject by reflection. packToJson walks the class's own
 * declared fields and hands each one to writeField. writeField picks an ObjectParser from
 * FIELD_CLASS_PARSER_MAP by the field's wrapper class and stores the converted value under the
 * field name or its alias. List, Map and nested IJsonAble values recurse through the same parser
 * lookup, so nested objects are packed the same way as the top level.
 */
package com.pelvivia.util.json;

import android.text.TextUtils;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.annotations.WlbJsonTransient;
import com.pelvivia.util.WlbLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json打包
 *
 */
class JsonPacker extends BaseJsonPacker {
    private static final String TAG = "JsonPacker";
    /**
     * Keyed by exact class and filled once in the static block. A field declared as ArrayList or
     * HashMap finds no entry and is skipped.
     */
    private static final Map<Class, ObjectParser> FIELD_CLASS_PARSER_MAP = new HashMap<>();

    public JsonPacker() {
    }

    // 过滤指定字段
    private static boolean filterField(Field field) {
        String name = field.getName();

        boolean isStatic = Modifier.isStatic(field.getModifiers());
        boolean isThis = name.startsWith("this$");

        // Static fields are not instance data, and a name starting with this$ is the hidden
        // reference an inner class keeps to its enclosing instance, so both are excluded.
        return isStatic || isThis;
    }

    private static ObjectParser getParser(Class cls) {
        if (cls == null) {
            return null;
        }

        if (IJsonAble.class.isAssignableFrom(cls)) {
            // 对于IJsonAble的子类，统一对待
            return FIELD_CLASS_PARSER_MAP.get(IJsonAble.class);
        }

        // Any other class needs an exact key match. A miss is logged and yields null, which
        // callers treat as an unsupported type.
        ObjectParser parser = FIELD_CLASS_PARSER_MAP.get(cls);
        if (parser == null) {
            WlbLogger.t(TAG).e("not support field class type: %s", cls.getName());
        }

        return parser;
    }

    /**
     * A null input gives an empty object. Only the runtime class's getDeclaredFields are read, so
     * fields inherited from a superclass are not written.
     */
    public static <T extends IJsonAble> JSONObject packToJson(T jsonAble) {
        if (jsonAble == null) {
            return new JSONObject();
        }

        Field[] fields = jsonAble.getClass().getDeclaredFields();
        JSONObject jsonData = new JSONObject();

        if (fields == null || fields.length == 0) {
            return jsonData;
        }

        for (Field field : fields) {
            writeField(jsonAble, field, jsonData);
        }

        return jsonData;
    }

    /**
     * Errors from reflection or the JSON calls are caught and logged, so one bad field drops only
     * that field rather than the whole object.
     */
    private static void writeField(Object jsonAble, Field field, JSONObject jsonData) {
        try {
            field.setAccessible(true);
            String fieldName = field.getName();
            // Primitive fields are looked up by their wrapper class, so an int field uses the
            // Integer entry.
            Class fieldCls = getWrapperClass(field.getType());
            Object value = field.get(jsonAble);
            ObjectParser parser = getParser(fieldCls);

            // 对于空字段或者不支持的字段类型的处理
            if (value == null || filterField(field) || parser == null) {
                return;
            }

            // A field marked with the transient annotation is never written, even when its value
            // is set.
            if (field.getAnnotation(WlbJsonTransient.class) != null) {
                return;
            }

            WlbJsonAlias alias = field.getAnnotation(WlbJsonAlias.class);
            // A non-empty alias replaces the field name as the JSON key. An empty alias makes the
            // isEmpty check below skip the field.
            if (alias != null) {
                fieldName = alias.value();
            }

            // Generic arguments are passed so the List and Map parsers know their element types. A
            // parser that returns null, as for an empty map, leaves the key out.
            Object fieldValue = parser.parseField(fieldCls, value, getParameterCls(field));
            if (!TextUtils.isEmpty(fieldName)
                    && fieldValue != null) {
                jsonData.put(fieldName, fieldValue);
                putJsonValue(jsonData, fieldName, fieldCls, fieldValue);
            }
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "write field error");
        }
    }

    static {
        RawObjectParser rawObjectParser = new RawObjectParser();
        ListParser listParser = new ListParser();
        JsonAbleParser jsonAbleParser = new JsonAbleParser();
        MapParser mapParser = new MapParser();


        // Scalar, String and JSONObject values are stored as they are. The IJsonAble entry is
        // reached only through the isAssignableFrom branch of getParser.
        FIELD_CLASS_PARSER_MAP.put(Boolean.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Integer.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Float.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Double.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Long.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(String.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(JSONObject.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(List.class, listParser);
        FIELD_CLASS_PARSER_MAP.put(IJsonAble.class, jsonAbleParser);
        FIELD_CLASS_PARSER_MAP.put(Map.class, mapParser);
    }

    /**
     * The private constructor means only the parsers nested here can extend it. parseField turns a
     * value of class cls into something a JSONObject can hold, and genericCls gives the declared
     * type arguments when cls is generic.
     */
    public static abstract class ObjectParser {
        private ObjectParser() {
        }

        /**
         * 解析对象字段
         */
        public abstract Object parseField(Class cls, Object value, Class[] genericCls) throws JSONException;
    }

    public static class RawObjectParser extends ObjectParser {

        private RawObjectParser() {
        }

        @Override
        public Object parseField(Class cls, Object value, Class[] genericCls) {
            return value;
        }
    }

    public static class JsonAbleParser extends ObjectParser {

        private JsonAbleParser() {
        }

        @Override
        public Object parseField(Class cls, Object value, Class[] genericCls) {
            // Recurses into packToJson, so a nested object becomes a nested JSONObject.
            return packToJson((IJsonAble) value);
        }
    }

    public static class ListParser extends ObjectParser {

        private ListParser() {
        }

        @Override
        public Object parseField(Class cls, Object value, Class[] genericCls) throws JSONException {
            // A raw List field carries no element type, so it yields null and writeField omits it.
            // An empty list still gives an empty array.
            if (cls == null || value == null || genericCls == null || genericCls.length == 0) {
                return null;
            }

            JSONArray jsonArray = new JSONArray();
            List list = (List) value;

            if (list.size() == 0) {
                return jsonArray;
            }

            Class elementCls = genericCls[0];
            ObjectParser parser = getParser(elementCls);
            // An element type with no parser gives an empty array rather than null, so the key is
            // still written.
            if (parser == null) {
                return jsonArray;
            }

            for (Object o : list) {
                // Each element is passed null generic arguments, so its own parser alone handles
                // it. For example, a List of an IJsonAble type yields an array of packed objects.
                jsonArray.put(parser.parseField(elementCls, o, null));
            }
            return jsonArray;
        }
    }

    public static class MapParser extends ObjectParser {

        private MapParser() {
        }

        @Override
        public Object parseField(Class cls, Object value, Class[] genericCls) throws JSONException {
            if (cls == null || value == null || genericCls == null || genericCls.length < 2) {
                return null;
            }

            Map map = (Map) value;
            int len = map.size();
            if (len == 0) {
                // Unlike ListParser, an empty map returns null, so the field is left out entirely.
                return null;
            }

            Class keyCls = genericCls[0];
            Class valueCls = genericCls[1];
            ObjectParser parser = getParser(valueCls);

            // Only String-keyed maps are packed. Any other key class makes the whole field null,
            // so it is omitted.
            if (keyCls != String.class || parser == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            Set<Map.Entry> entries = map.entrySet();
            for (Map.Entry entry : entries) {
                Object key = entry.getKey();
                Object v = entry.getValue();
                // Each value is converted by the value-class parser and stored through
                // putJsonValue under the string form of its key.
                putJsonValue(jsonObject, String.valueOf(key), valueCls, parser.parseField(valueCls, v, null));
            }
            return jsonObject;
        }
    }

}
