/*
 * Rebuilds an IJsonAble object from a JSONObject by reflection, mirroring the packer.
 * unpackFromJson creates an instance through its no-argument constructor and runs writeField for
 * each declared field. writeField reads the value under the field name or alias with getJsonValue
 * and converts it with a JsonFieldParser chosen by wrapper class. It assigns the result only when
 * it fits the field type. Nested objects, lists and maps recurse through the same parser lookup.
 */
package com.pelvivia.util.json;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.util.WlbLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 解包
 *
 */
class JsonUnpacker extends BaseJsonPacker {
    private static final String TAG = "JsonUnpacker";
    /**
     * Uses the same exact-class keys as the packer's map and is filled in the static block.
     * Declared types such as ArrayList have no entry.
     */
    private static final Map<Class, JsonFieldParser> FIELD_CLASS_PARSER_MAP = new HashMap<>();

    public JsonUnpacker() {
    }

    // 过滤指定字段
    private static boolean filterField(Field field) {
        String name = field.getName();

        boolean isStatic = Modifier.isStatic(field.getModifiers());
        boolean isThis = name.startsWith("this$");

        // Same exclusions as in JsonPacker: static fields and the enclosing-instance reference.
        return isStatic || isThis;
    }

    private static JsonFieldParser getParser(Class cls) {
        if (cls == null) {
            return null;
        }
        if (IJsonAble.class.isAssignableFrom(cls)) {
            // 对于IJsonAble的子类，统一对待
            return FIELD_CLASS_PARSER_MAP.get(IJsonAble.class);
        }
        // A class that is not an IJsonAble needs an exact key. A miss logs an error and returns
        // null.
        JsonFieldParser parser = FIELD_CLASS_PARSER_MAP.get(cls);
        if (parser == null) {
            WlbLogger.t(TAG).e("not support field class type: %s", cls.getName());
        }
        return parser;
    }

    /**
     * cls must have an accessible no-argument constructor, and any failure is logged and returns
     * null. Keys missing from the JSON leave the field at whatever value the constructor set.
     */
    public static <T extends IJsonAble> T unpackFromJson(JSONObject jsonObject, Class<T> cls) {
        try {
            T jsonAble = cls.newInstance();
            Field[] fields = cls.getDeclaredFields();

            for (Field field : fields) {
                writeField(jsonAble, field, jsonObject);
            }

            return jsonAble;
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "unpackFromStr error， class=%s, jsonObject=%s", cls.getName(), jsonObject);
            return null;
        }
    }

    /**
     * Exceptions for a single field, such as a JSONException from a value that can't be converted,
     * are caught so the other fields are still filled.
     */
    private static void writeField(Object jsonAble, Field field, JSONObject jsonData) {
        try {
            field.setAccessible(true);
            String fieldName = field.getName();
            Class fieldCls = getWrapperClass(field.getType());
            JsonFieldParser parser = getParser(fieldCls);


            String mappingName;
            WlbJsonAlias alias = field.getAnnotation(WlbJsonAlias.class);
            if (alias != null) {
                // When an alias is present, it is the JSON key to read. The Java field name then
                // appears only in log messages.
                mappingName = alias.value();
            } else {
                mappingName = fieldName;
            }


            // 对于空字段或者不支持的字段类型的处理
            if (filterField(field) || fieldCls == null || parser == null || !jsonData.has(mappingName)) {
                return;
            }


            // getJsonValue reads with the typed getter for fieldCls first, so a JSON 3 for a long
            // field arrives as a Long before the parser sees it.
            Object fieldValue = parser.parseField(getJsonValue(jsonData, mappingName, fieldCls),
                    fieldCls, getParameterCls(field));


            // This check stops a value that doesn't match from reaching field.set. For example, a
            // JSON number under a String field arrives as an Integer, so the field keeps its
            // default and an error is logged.
            if (fieldValue == null || !fieldCls.isAssignableFrom(fieldValue.getClass())) {
                WlbLogger.t(TAG).e("field parse error, fieldName=%s, fieldCls=%s, valueCls=%s",
                        fieldName, fieldCls.getName(), fieldValue == null ? "null" : fieldValue.getClass().getName());
                return;
            }
            // For a primitive field, field.set unboxes the wrapper value, e.g. an Integer into an
            // int field.
            field.set(jsonAble, fieldValue);
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "write field fail");
        }
    }

    static {
        RawObjectParser rawObjectParser = new RawObjectParser();
        ListParser listParser = new ListParser();
        IJsonAbleParser IJsonAbleParser = new IJsonAbleParser();
        MapParser mapParser = new MapParser();

        FIELD_CLASS_PARSER_MAP.put(Boolean.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Integer.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Double.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Long.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(String.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(Float.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(JSONObject.class, rawObjectParser);
        FIELD_CLASS_PARSER_MAP.put(List.class, listParser);
        FIELD_CLASS_PARSER_MAP.put(IJsonAble.class, IJsonAbleParser);
        FIELD_CLASS_PARSER_MAP.put(Map.class, mapParser);
    }

    /**
     * parseField takes the value read from JSON first and the target class second, the reverse of
     * the packer's order.
     */
    public static abstract class JsonFieldParser {
        private JsonFieldParser() {
        }

        /**
         * 解析对象字段
         */
        public abstract Object parseField(Object value, Class cls, Class[] genericCls) throws JSONException;
    }

    public static class RawObjectParser extends JsonFieldParser {

        private RawObjectParser() {
        }

        @Override
        public Object parseField(Object value, Class cls, Class[] genericCls) {
            return value;
        }
    }

    public static class IJsonAbleParser extends JsonFieldParser {

        private IJsonAbleParser() {
        }

        @Override
        public Object parseField(Object value, Class cls, Class[] genericCls) {
            // cls is the declared field or element class, so it must be a concrete class with a
            // no-argument constructor, and the value must be a JSONObject.
            return unpackFromJson((JSONObject) value, cls);
        }
    }

    public static class ListParser extends JsonFieldParser {

        private ListParser() {
        }

        @Override
        public Object parseField(Object value, Class cls, Class[] genericCls) throws JSONException {
            // Without an element type, as with a raw List field, null is returned and the field is
            // left unset.
            if (genericCls == null || genericCls.length == 0) {
                return null;
            }

            if (!(value instanceof JSONArray)) {
                return null;
            }

            Class elementCls = genericCls[0];
            List list = new ArrayList();
            JsonFieldParser parser = getParser(elementCls);
            JSONArray jsonArray = (JSONArray) value;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Numeric elements are converted to Long or Float when the list declares that
                // type; other elements are taken raw from the array.
                Object element = jsonArray.get(i);
                if (element instanceof Number && elementCls == Long.class) {
                    element = ((Number) element).longValue();
                } else if (element instanceof Number && elementCls == Float.class) {
                    element = ((Number) element).floatValue();
                }
                // Each element goes through the element parser with null generics, so a nested
                // IJsonAble element is unpacked from its JSONObject.
                list.add(parser.parseField(element, elementCls, null));
            }

            return list;
        }
    }

    public static class MapParser extends JsonFieldParser {

        private MapParser() {
        }

        @Override
        public Object parseField(Object value, Class cls, Class[] genericCls) throws JSONException {
            // Missing type arguments or input that is not an object return null, which leaves the
            // field unset.
            if (genericCls == null || genericCls.length < 2) {
                return null;
            }

            if (!(value instanceof JSONObject)) {
                return null;
            }

            Class keyCls = genericCls[0];
            Class valueCls = genericCls[1];
            JsonFieldParser parser = getParser(valueCls);

            // Only String keys are supported, which matches what the packer writes.
            if (keyCls != String.class || parser == null) {
                WlbLogger.t(TAG).e("not support param class type, key=%s,value=%s", keyCls.getName(), valueCls.getName());
                return null;
            }

            Map map = new HashMap<>();
            JSONObject jsonObj = (JSONObject) value;
            Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Each value is read with the typed getter for valueCls, e.g. getLong for every
                // key of a Map<String, Long>, and then converted by the value parser. The result
                // is a HashMap.
                map.put(key, parser.parseField(getJsonValue(jsonObj, key, valueCls), valueCls, null));
            }

            return map;
        }
    }

}
