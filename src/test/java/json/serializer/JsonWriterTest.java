/*
 * Serializes a LinkedHashMap whose first value is a bean, then checks the JSON text held by the
 * current SerializeContext. The expected text has the bean's properties in alphabetical order, the
 * self-returning getter dropped, and quotes and newline escaped. It also has the char written as a
 * string, the int array nested, the null key written bare, NaN written as null and the Class
 * written as its name.
 */
package json.serializer;

import static org.junit.Assert.assertEquals;

import com.jaltetor.commonlib.fastjson.BuiltinSerializers;
import com.jaltetor.commonlib.fastjson.serializer.n;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import serialization.SerializeContext;

/** The built-in serializers write maps, beans, lists, arrays and values as JSON. */
public class JsonWriterTest {

    /**
     * Each getter covers one case: escapes, an is-getter, a getter returning its own bean, and a
     * mixed list.
     */
    public static class Page {
        public String getTitle() { return "a \"b\"\n"; }
        public boolean isDone() { return true; }
        public Page getSelf() { return this; }
        public Object getItems() { return Arrays.asList(1, 2.5, null, 'c', new int[]{3}); }
    }

    @Test
    public void mapOfBeanIsWrittenAndCyclesAndNaNAreCut() {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("page", new Page());
        // A null key and a NaN value; both appear as null in the expected text.
        map.put(null, Double.NaN);
        map.put("type", String.class);
        ((n) BuiltinSerializers.getBuiltins().getSerializer(map)).a(map);
        // LinkedHashMap keeps insertion order, so the keys are expected as page, null, type.
        assertEquals("{\"page\":{\"done\":true,\"items\":[1,2.5,null,\"c\",[3]],\"title\":\"a \\\"b\\\"\\n\"},"
                + "null:null,\"type\":\"java.lang.String\"}", SerializeContext.current().toString());
    }
}
