/*
 * Writes an object's included, readable fields as a JSON object, guarding against cycles with a
 * set of objects already on the current serialization path. Each field's name is pushed on the
 * shared property path, its serializer is chosen by the context, and its name is written unless
 * that serializer's b() returns true. An object met again while it is still being written produces
 * no output and marks the current separator as repeated.
 */
package json.serializer;

import serialization.ClassInfo;
import serialization.FieldInfo;
import serialization.PropertyPath;
import serialization.ReferenceSet;
import serialization.SerializeContext;
import serialization.Separator;

import com.jaltetor.commonlib.fastjson.serializer.g;
import com.jaltetor.commonlib.fastjson.serializer.n;

/**
 * Serializes an object's readable fields as a JSON object, skipping values
 * that are already being serialized.
 */
public class BeanSerializer extends BaseSerializer {

	public void a(Object obj) {
        SerializeContext context = getContext();
        PropertyPath path = context.getPath();
        ReferenceSet previouslySerialized = context.getVisited();
        try {
			if (!previouslySerialized.contains(obj)) {
                // Works on a new set built from the previous one and restores the parent at the
                // end, so obj counts as visited only while its own fields are written.
                context.setVisited(new ReferenceSet(previouslySerialized));
                context.getVisited().add(obj);

                ClassInfo classInfo = ClassInfo.forClass(getObjectClass(obj));
                Separator s = context.writeOpenObject();

                for (FieldInfo field : classInfo != null ? classInfo.getFields() : null) {
                    path.push(field.getName());
                    if (context.isIncluded(field) && field.isReadable()) {
                        Object value = field.getValue(obj);
                        // A field pointing back to an object still in progress is dropped
                        // entirely, both name and value.
                        if (!context.getVisited().contains(value)) {
                            final n valueSer = context.getSerializer(field, value);
                            if (!(valueSer instanceof g) || !((g) valueSer).b()) {
                                if (s.needsComma()) {
                                    context.writeComma();
                                }
                                s.markWritten();
                                context.writeName(field.getJsonName());
                            }
                            s.setPropertyName(field.getJsonName());
                            valueSer.a(value);
                        }
                    }
                    path.pop();
                }
                context.writeCloseObject();
                context.setVisited((ReferenceSet) context.getVisited().getParent());
			} else {
                Separator separator = getContext().peekSeparator();
                if (separator != null) {
                    separator.markRepeated();
                }
			}
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}

    public Class getObjectClass(Object obj) {
		return obj.getClass();
	}
}
