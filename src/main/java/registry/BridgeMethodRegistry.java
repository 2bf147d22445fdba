/*
 * Reads every static String field declared directly on the given class or interface and returns
 * their values in a new list. Inherited fields are not included, because getDeclaredFields is
 * used, and a null class gives an empty list.
 */
package registry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bridge method names a constants interface declares (its static String fields' values).
 */
public class BridgeMethodRegistry {

    public static List<String> getMethodNames(Class<?> constants) {
        List<String> names = new ArrayList<>();
        if (constants == null) {
            return names;
        }
        for (Field field : constants.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // Null values are skipped, and a field that can't be read is logged and left
                    // out, so the list can be shorter than the number of String fields.
                    if (value != null) {
                        names.add((String) value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }
}
