/*
 * Wraps a single Gson JsonElement, never a Java null because null becomes JsonNull, and gives
 * object-style reads and writes over it. Values go in through toElement, which maps Java values,
 * other wrappers and Gson elements to elements. get returns child wrappers sharing the same
 * underlying tree, so writes through a child show in the parent. Object-only methods throw when
 * the element is not an object, while has, get and size answer quietly instead.
 */
package bridge;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Set;

import json.FileListParam;

/**
 * A JSON value passed to and from the web bridge and the servers: usually an object, but also
 * any element read out of one (get(key)). Gson reads and writes it as plain JSON.
 */
@JsonAdapter(BridgeParams.Adapter.class)
public class BridgeParams {
    private static final Gson GSON = new Gson();

    /**
     * A final reference, but the tree behind it is mutable and can be shared with other wrappers.
     */
    private final JsonElement element;

    public BridgeParams() {
        // Starts as an empty object, so put can be called at once.
        this(new JsonObject());
    }

    public BridgeParams(JsonElement element) {
        this.element = element == null ? JsonNull.INSTANCE : element;
    }

    public static BridgeParams wrap(Object value) {
        return new BridgeParams(toElement(value));
    }

    public JsonElement element() {
        return element;
    }

    // --- kind ---

    public boolean isNull() {
        return element.isJsonNull();
    }

    public boolean isObject() {
        return element.isJsonObject();
    }

    public boolean isArray() {
        return element.isJsonArray();
    }

    public boolean isPrimitive() {
        return element.isJsonPrimitive();
    }

    /** An object or array with no children, or an empty string. */
    public boolean isEmpty() {
        if (element.isJsonObject()) {
            return element.getAsJsonObject().size() == 0;
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray().size() == 0;
        }
        if (element.isJsonPrimitive()) {
            // Only an empty string counts: a number 0 or boolean false reads as "0" or "false" and
            // is not empty.
            return element.getAsString().isEmpty();
        }
        return true;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    // --- object members ---

    private JsonObject obj() {
        // Gson throws IllegalStateException here when the element is not an object, so every
        // caller without its own check fails on arrays, primitives and null.
        return element.getAsJsonObject();
    }

    public boolean has(String key) {
        return element.isJsonObject() && obj().has(key);
    }

    /** The member under key, or null when absent. */
    public BridgeParams get(String key) {
        JsonElement child = element.isJsonObject() ? obj().get(key) : null;
        // A member stored as JSON null is not absent: on {"a":null}, get("a") gives a wrapper
        // whose isNull is true, while get("b") gives null.
        return child == null ? null : new BridgeParams(child);
    }

    public Set<String> keySet() {
        return obj().keySet();
    }

    public Set<String> keys() {
        return keySet();
    }

    public int size() {
        if (element.isJsonObject()) {
            return obj().size();
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray().size();
        }
        return 0;
    }

    public int length() {
        return size();
    }

    public BridgeParams remove(String key) {
        JsonElement old = obj().remove(key);
        return old == null ? null : new BridgeParams(old);
    }

    public BridgeParams put(String key, Object value) {
        // A wrapper or element passed in is added by reference, not copied, so later changes
        // through either side show in both; a member with the same key is replaced.
        obj().add(key, toElement(value));
        return this;
    }

    public BridgeParams putString(String key, String value) {
        return put(key, value);
    }

    public BridgeParams putInt(String key, int value) {
        return put(key, value);
    }

    public BridgeParams putLong(String key, long value) {
        return put(key, value);
    }

    public BridgeParams putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public BridgeParams putNumber(String key, Number value) {
        return put(key, value);
    }

    public BridgeParams putValue(String key, Object value) {
        return put(key, value);
    }

    public BridgeParams putObject(String key, Object value) {
        return put(key, value);
    }

    public BridgeParams putParams(String key, BridgeParams value) {
        return put(key, value);
    }

    public BridgeParams putElement(String key, Object value) {
        return put(key, value);
    }

    public void addNumberProperty(String key, Number value) {
        put(key, value);
    }

    public void addStringProperty(String key, String value) {
        put(key, value);
    }

    // --- value reads ---

    public String getAsString() {
        // Gson reads primitives here and throws for objects and null; for a one-element array it
        // reads that element.
        return element.getAsString();
    }

    public int getAsInt() {
        // A string primitive such as "12" parses to 12; text that is not a number throws
        // NumberFormatException.
        return element.getAsInt();
    }

    public long getAsLong() {
        return element.getAsLong();
    }

    public boolean getAsBoolean() {
        return element.getAsBoolean();
    }

    public double getAsDouble() {
        return element.getAsDouble();
    }

    public float getAsFloat() {
        return element.getAsFloat();
    }

    public short getAsShort() {
        return element.getAsShort();
    }

    public char getAsChar() {
        // The first character of the string form: 12 gives '1', and an empty string throws
        // StringIndexOutOfBoundsException.
        return element.getAsString().charAt(0);
    }

    public byte getAsByte() {
        return element.getAsByte();
    }

    public BridgeParams getAsObject() {
        // A new wrapper over the same object, not a copy; throws when the element is not an
        // object.
        return new BridgeParams(element.getAsJsonObject());
    }

    public FileListParam getAsArray() {
        return new FileListParam(element.getAsJsonArray());
    }

    public String asString() {
        return getAsString();
    }

    public int asInt() {
        return getAsInt();
    }

    public long asLong() {
        return getAsLong();
    }

    public boolean asBoolean() {
        return getAsBoolean();
    }

    public double asDouble() {
        return getAsDouble();
    }

    public float asFloat() {
        return getAsFloat();
    }

    public BridgeParams asObject() {
        return getAsObject();
    }

    public FileListParam asArray() {
        return getAsArray();
    }

    /** The plain Java value: String, Number, Boolean, Map, List or null. */
    public Object value() {
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                // The stored Number as is, whose class depends on how the element was made.
                return p.getAsNumber();
            }
            return p.getAsString();
        }
        // Objects and arrays become Gson's default Map and List, with every number as a Double;
        // JsonNull becomes null.
        return GSON.fromJson(element, Object.class);
    }

    @Override
    public String toString() {
        // Compact JSON text, so a string primitive keeps its quotes, unlike getAsString.
        return element.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Structural equality of the trees, so two separately built objects with the same members
        // are equal.
        return o instanceof BridgeParams && ((BridgeParams) o).element.equals(element);
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }

    public static JsonElement toElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        // Wrappers are checked before JsonElement and the boxed types, and their element is
        // returned by reference.
        if (value instanceof BridgeParams) {
            return ((BridgeParams) value).element;
        }
        if (value instanceof FileListParam) {
            return ((FileListParam) value).element();
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Character) {
            return new JsonPrimitive((Character) value);
        }
        // Any other object goes through Gson reflection, so a Map or a bean becomes a fresh object
        // tree.
        return GSON.toJsonTree(value);
    }

    /** Reads and writes the wrapped element as is. */
    public static final class Adapter extends TypeAdapter<BridgeParams> {
        @Override
        public void write(JsonWriter out, BridgeParams value) throws IOException {
            // A null wrapper is written as JSON null; otherwise the element goes out unchanged.
            TypeAdapters.JSON_ELEMENT.write(out, value == null ? JsonNull.INSTANCE : value.element);
        }

        @Override
        public BridgeParams read(JsonReader in) throws IOException {
            // Whatever JSON value comes next becomes the element, so a property typed BridgeParams
            // can hold an array or a primitive, not only an object.
            return new BridgeParams(TypeAdapters.JSON_ELEMENT.read(in));
        }
    }
}
