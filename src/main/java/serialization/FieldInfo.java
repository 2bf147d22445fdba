/*
 * One property found by ClassInfo, holding either a getter or a field. When a getter is present it
 * is used for both readability and reading. getJsonName returns the plain name, so JSON keys equal
 * the bean property names.
 */
package serialization;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * One bean property: read through its getter, else through a public field.
 */
public class FieldInfo {
    private final String name;
    final Method getter;
    final Field field;

    FieldInfo(String name, Method getter, Field field) {
        this.name = name;
        this.getter = getter;
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public String getJsonName() {
        return name;
    }

    public boolean isReadable() {
        return getter != null || (field != null && Modifier.isPublic(field.getModifiers()));
    }

    public Object getValue(Object obj) throws InstantiationException, IllegalAccessException {
        if (getter != null) {
            try {
                return getter.invoke(obj);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the getter is unwrapped from
                // InvocationTargetException and rethrown unchecked with the original cause.
                throw new RuntimeException(e.getCause());
            }
        }
        return field.get(obj);
    }
}
