/*
 * Wraps a Gson JsonArray and hands out each element as a BridgeParams, by index or by iteration,
 * while writes go through add. The nested Adapter, named by @JsonAdapter, makes Gson read and
 * write the class as the bare array.
 */
package json;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import bridge.BridgeParams;

/** A JSON array of BridgeParams elements. */
@JsonAdapter(FileListParam.Adapter.class)
public class FileListParam implements Iterable<BridgeParams> {
    private final JsonArray array;

    public FileListParam() {
        this(new JsonArray());
    }

    public FileListParam(JsonArray array) {
        // A null array is replaced, so the wrapper never holds null and an empty list prints as
        // [].
        this.array = array == null ? new JsonArray() : array;
    }

    /**
     * Returns the live array, not a copy, so changes made through it show in this object.
     */
    public JsonArray element() {
        return array;
    }

    public FileListParam add(Object value) {
        array.add(BridgeParams.toElement(value));
        return this;
    }

    public BridgeParams get(int index) {
        // Makes a new wrapper on each call; an index outside 0 to size-1 throws, as JsonArray.get
        // does.
        return new BridgeParams(array.get(index));
    }

    public int size() {
        return array.size();
    }

    public boolean isEmpty() {
        return array.size() == 0;
    }

    @NonNull
    @Override
    public Iterator<BridgeParams> iterator() {
        final Iterator<JsonElement> it = array.iterator();
        return new Iterator<BridgeParams>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public BridgeParams next() {
                return new BridgeParams(it.next());
            }
        };
    }

    @Override
    public String toString() {
        return array.toString();
    }

    public static final class Adapter extends TypeAdapter<FileListParam> {
        @Override
        public void write(JsonWriter out, FileListParam value) throws IOException {
            // A null value is written as [] rather than as JSON null.
            TypeAdapters.JSON_ELEMENT.write(out, value == null ? new JsonArray() : value.array);
        }

        @Override
        public FileListParam read(JsonReader in) throws IOException {
            JsonElement e = TypeAdapters.JSON_ELEMENT.read(in);
            // Anything other than an array, including JSON null or an object, reads as an empty
            // list rather than failing.
            return new FileListParam(e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray());
        }
    }
}
