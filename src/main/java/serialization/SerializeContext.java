/*
 * Each thread lazily gets its own context through a ThreadLocal, and all writers append to one
 * StringBuilder. Opening an object or array pushes a Separator and closing pops it, so each
 * nesting level keeps its own comma state. Opens and closes have to pair, because a close with
 * nothing open pops an empty deque, which throws. The path, object stack and visited set are
 * handed out for serializers to maintain. toString drops the thread's context once nothing is
 * open, so the next current() starts empty.
 */
package serialization;

import com.jaltetor.commonlib.fastjson.BuiltinSerializers;
import com.jaltetor.commonlib.fastjson.serializer.SerializerMap;
import com.jaltetor.commonlib.fastjson.serializer.n;

import java.util.Deque;
import java.util.LinkedList;

/**
 * The output and state of one serialization on the current thread: the text written so far, the
 * property path, the objects being written, the open objects/arrays and the serializers by type.
 */
public class SerializeContext {
    private static final ThreadLocal<SerializeContext> CURRENT = new ThreadLocal<SerializeContext>() {
        @Override
        protected SerializeContext initialValue() {
            return new SerializeContext();
        }
    };

    private final StringBuilder out = new StringBuilder();
    private final PropertyPath path = new PropertyPath();
    private final Deque<Object> objectStack = new LinkedList<>();
    private final Deque<Separator> separators = new LinkedList<>();
    private ReferenceSet visited = new ReferenceSet(null);
    /**
     * Serializers are looked up in this built-in map by the value being written.
     */
    private final SerializerMap serializers = BuiltinSerializers.getBuiltins();

    public static SerializeContext current() {
        return CURRENT.get();
    }

    public Deque<Object> getObjectStack() {
        return objectStack;
    }

    public PropertyPath getPath() {
        return path;
    }

    public ReferenceSet getVisited() {
        return visited;
    }

    public void setVisited(ReferenceSet visited) {
        this.visited = visited;
    }

    /** The text written so far. Once nothing is open, the thread's next serialization starts afresh. */
    @Override
    public String toString() {
        // The context is removed only if it is still the one bound to this thread and no separator
        // or object-stack entry is left. Its text stays readable from this instance afterwards.
        if (separators.isEmpty() && objectStack.isEmpty() && CURRENT.get() == this) {
            CURRENT.remove();
        }
        return out.toString();
    }

    public n getSerializer(FieldInfo field, Object value) {
        return (n) serializers.getSerializer(value);
    }

    public boolean isIncluded(FieldInfo field) {
        return true;
    }

    public boolean isKeyIncluded(String key, Object value) {
        return true;
    }

    public void writeValue(Object value) {
        getSerializer(null, value).a(value);
    }

    public Separator writeOpenObject() {
        out.append('{');
        Separator s = new Separator(this);
        separators.push(s);
        return s;
    }

    public void writeCloseObject() {
        out.append('}');
        separators.pop();
    }

    public Separator writeOpenArray() {
        out.append('[');
        Separator s = new Separator(this);
        separators.push(s);
        return s;
    }

    public void writeCloseArray() {
        out.append(']');
        separators.pop();
    }

    public Separator peekSeparator() {
        return separators.peek();
    }

    public void writeComma() {
        out.append(',');
    }

    /**
     * A null name is written as the bare token null followed by a colon, for example null:1, not
     * as a quoted string.
     */
    public void writeName(String name) {
        if (name != null) {
            writeQuoted(name);
        } else {
            out.append("null");
        }
        out.append(':');
    }

    public void writeRaw(String text) {
        out.append(text);
    }

    public void writeQuoted(String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
