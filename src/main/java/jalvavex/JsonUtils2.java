/*
 * Converts between objects and JSON with Gson, and wraps org.json parsing. Serialization uses
 * gson, which runs ExposeExclusionStrategy. Deserialization uses plainGson, which has no
 * exclusions. As a result, fields left out on writing are still read back when present.
 */
package jalvavex;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    public static Gson gson = new GsonBuilder().setExclusionStrategies(new ExposeExclusionStrategy()).create();
    public static Gson plainGson = new Gson();

    public static class ExposeExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            Expose ex = field.getAnnotation(Expose.class);
            if(ex != null) {
                // Skipping fields that carry the annotation means serialized output leaves out any
                // @Expose field.
                return true;//以Expose標記的欄位時，則需要被排除
            }else{
                return false;//沒有這個標記的話，不被排除
            }
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Drops every field whose type's simple name starts with "Collect", for example a type
            // named CollectInfo.
            return clazz.getSimpleName().startsWith("Collect");
        }

    }
    public static String toJsonOrEmpty(Object obj) {
        try {
            return gson.toJson(obj);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Any serialization error yields an empty object string instead of an exception.
        return "{}";
    }

    public static String toJsonListOrEmpty(List<? extends Serializable> obj) {
        try {
            return gson.toJson(obj);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback here is an empty array, "[]", matching the list input.
        return "[]";
    }
    public static String toJsonList(List obj) {
        // Unlike the OrEmpty variants, this method and toJsonSerializable let Gson exceptions
        // reach the caller.
        return gson.toJson(obj);
    }
    public static String toJsonSerializable(Serializable obj) {
        return gson.toJson(obj);
    }

    public static <K> K fromJson(String json, Class<K> beanClass) {
        try {
            return plainGson.fromJson(json, beanClass);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed JSON or a type mismatch returns null, so callers must null-check.
        return null;
    }
    public static <K> K fromJsonType(String json, Type beanType) {
        try {
            return plainGson.fromJson(json, beanType);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static JSONObject parseJsonObject(String json) {
        if (json == null) {
            // Both null input and malformed input give an empty JSONObject, never null.
            return new JSONObject();
        }
        try {
           return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


}
