/*
 * Each build() makes a new converter from the builder's settings so far; skipping configure()
 * gives default Gson behaviour.
 */
package json;

import com.google.gson.GsonBuilder;

/** Builds a JsonConverter; configure() applies the app's settings. */
public class JsonConverterBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    /** The app's converter reads and writes only the fields marked @Expose. */
    public JsonConverterBuilder configure() {
        builder.excludeFieldsWithoutExposeAnnotation();
        return this;
    }

    public JsonConverter build() {
        return new JsonConverter(builder.create());
    }
}
