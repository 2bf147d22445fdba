/*
 * Gson reads T from the anonymous subclass's generic superclass, so callers must add {}.
 */
package jsontype;

import com.google.gson.reflect.TypeToken;

/** Captures a generic type for JSON parsing: new TypeReference<Map<String, T>>() {}. */
public abstract class TypeReference<T> extends TypeToken<T> {
    protected TypeReference() {
        super();
    }
}
