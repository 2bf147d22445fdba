/*
 * Shared reflection and typing helpers for the JSON packer and unpacker subclasses. A field's
 * class is first mapped to a wrapper class with getWrapperClass, and its generic arguments come
 * from getParameterCls. Values then move between a JSONObject and Java objects through
 * getJsonValue and putJsonValue, which both branch on that wrapper class.
 */
package com.pelvivia.util.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonPacker {

    /**
     * Maps each primitive type to its wrapper class. Only five primitives are listed, so char,
     * byte and short map to null.
     */
    private static final Map<Class, Class> WRAPPER_CLASS_MAP = new HashMap<>();

    static {
        WRAPPER_CLASS_MAP.put(int.class, Integer.class);
        WRAPPER_CLASS_MAP.put(float.class, Float.class);
        WRAPPER_CLASS_MAP.put(double.class, Double.class);
        WRAPPER_CLASS_MAP.put(long.class, Long.class);
        WRAPPER_CLASS_MAP.put(boolean.class, Boolean.class);

    }

    public BaseJsonPacker() {
    }

    /**
     * Reads key with the org.json typed getter that matches cls, so a JSON number comes back as
     * the boxed type the field needs. It throws JSONException when the key is missing or the value
     * can't be converted. Any other class uses the untyped get.
     */
    public static Object getJsonValue(JSONObject jsonObject, String key, Class cls) throws JSONException {
        Object value;
        if (cls == Long.class) {
            value = jsonObject.getLong(key);
        } else if (cls == JSONObject.class) {
            value = jsonObject.getJSONObject(key);
        } else if (cls == Double.class) {
            value = jsonObject.getDouble(key);
        } else if (cls == Boolean.class) {
            value = jsonObject.getBoolean(key);
        } else if (cls == Integer.class) {
            value = jsonObject.getInt(key);
        } else {
            value = jsonObject.get(key);
            // Float has no typed getter, so the raw value is converted here: 1.5 read as a Double
            // becomes 1.5f, and 3 read as an Integer becomes 3.0f. Any other type, such as a Long,
            // is returned unchanged.
            if (cls == Float.class) {
                if (value.getClass() == Double.class) {
                    value = new Float((Double) value);
                } else if (value.getClass() == Integer.class) {
                    value = new Float((Integer) value);
                }
            }
        }
        return value;
    }


    /**
     * Returns the declared type arguments of a generic field, e.g. {String.class, Long.class} for
     * a Map<String, Long> field. A non-generic field gives null, and each argument is cast to
     * Class.
     */
    public static Class[] getParameterCls(Field field) {
        Type genericType = field.getGenericType();
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }
        Type[] generics = ((ParameterizedType) genericType).getActualTypeArguments();
        int length = generics.length;
        Class[] paramCls = new Class[length];


        for (int i = 0; i < length; i++) {
            paramCls[i] = (Class) generics[i];
        }
        return paramCls;
    }

    public static Class getWrapperClass(Class cls) {
        Class wrapperCls;

        // 处理基本对象类型
        if (cls.isPrimitive()) {
            wrapperCls = WRAPPER_CLASS_MAP.get(cls);
        } else {
            wrapperCls = cls;
        }
        return wrapperCls;
    }

    /**
     * Long, Double, Boolean and Integer values are unboxed into the matching primitive put
     * overload. Any other class, including Float, goes through put(String, Object).
     */
    public static void putJsonValue(JSONObject jsonObject, String key, Class cls, Object value) throws JSONException {
        if (cls == Long.class) {
            jsonObject.put(key, ((Long) value).longValue());
        } else if (cls == Double.class) {
            jsonObject.put(key, ((Double) value).doubleValue());
        } else if (cls == Boolean.class) {
            jsonObject.put(key, ((Boolean) value).booleanValue());
        } else if (cls == Integer.class) {
            jsonObject.put(key, ((Integer) value).intValue());
        } else {
            jsonObject.put(key, value);
        }
    }

}
