package json;

import com.google.gson.GsonBuilder;

/** Builds a JsonConverter; configure() applies the app's settings. */
public class JsonConverterBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    /** The app's converter keeps Gson's default settings. */
    public JsonConverterBuilder configure() {
        return this;
    }

    public JsonConverter build() {
        return new JsonConverter(builder.create());
    }
}
