/*
 * Every method forwards to one Gson instance, so this converter follows whatever settings that
 * Gson was built with.
 */
package json;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/** The JSON converter GsonUtils parses and writes with (Gson underneath). */
public class JsonConverter {
    private final Gson gson;

    public JsonConverter() {
        this(new Gson());
    }

    public JsonConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader reader, Class<T> classOfT) {
        return gson.fromJson(reader, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
