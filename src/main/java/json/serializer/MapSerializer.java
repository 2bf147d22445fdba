/*
 * Writes a Map as a JSON object, using each key's toString as the property name and pushing it on
 * the shared property path while its value is written. The context decides for each key whether
 * the entry is included and which serializer writes the value.
 */
package json.serializer;

import serialization.PropertyPath;
import serialization.SerializeContext;
import serialization.Separator;

import com.jaltetor.commonlib.fastjson.j;
import com.jaltetor.commonlib.fastjson.serializer.g;
import com.jaltetor.commonlib.fastjson.serializer.n;

import java.util.Map;

/**
 * Serializes {@link Map} instances as JSON objects.
 */
public class MapSerializer extends BaseSerializer {

    public void a(Object obj) {
        SerializeContext context = getContext();
        PropertyPath path = context.getPath();
        Map map = (Map) obj;

        try {
            Separator s = getContext().writeOpenObject();
            for (Object o : map.keySet()) {
                path.push(o != null ? o.toString() : null);
                // A null key is passed as a null name to the filter, the path and writeName.
                if (context.isKeyIncluded(o != null ? o.toString() : null, map.get(o))) {
                    final n valueSer = context.getSerializer(null, map.get(o));
                    if (!(valueSer instanceof g) || !((g) valueSer).b()) {
                        if (s.needsComma()) {
                            getContext().writeComma();
                        }
                        s.markWritten();
                        if (o != null) {
                            getContext().writeName(o.toString());
                        } else {
                            getContext().writeName(null);
                        }
                    }
                    s.setPropertyName(o != null ? o.toString() : null);
                    valueSer.a(map.get(o));
                }
                path.pop();
            }
            getContext().writeCloseObject();
        } catch (Exception ex) {
            // Any failure is rethrown wrapped, with the property path at that point in the
            // message.
            throw new j(
                    String.format("%s: Error while trying to serialize.", path), ex
            );
        }
    }

}
