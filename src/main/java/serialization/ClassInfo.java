/*
 * Builds one name-sorted list of FieldInfo per class from public no-argument instance getters and
 * public instance fields, and caches it by Class in a concurrent map. Getters are collected first
 * and take priority, so a public field only appears when no getter already maps to its name.
 */
package serialization;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The readable properties of a class (public getters and public fields, not static), by name.
 */
public class ClassInfo {
    private static final Map<Class<?>, ClassInfo> CACHE = new ConcurrentHashMap<>();
    private final List<FieldInfo> fields;

    private ClassInfo(Class<?> type) {
        Map<String, Method> getters = new TreeMap<>();
        for (Method m : type.getMethods()) {
            // Methods declared by Object are skipped, so getClass does not turn into a "class"
            // property.
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String n = m.getName();
            // getX needs a non-void return type, while isX only counts when it returns primitive
            // boolean. For example getUserName gives userName and isOpen gives open, but an isDone
            // returning Boolean is ignored.
            if (n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class) {
                getters.put(decapitalize(n.substring(3)), m);
            } else if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) {
                getters.put(decapitalize(n.substring(2)), m);
            }
        }
        Map<String, FieldInfo> all = new TreeMap<>();
        for (Map.Entry<String, Method> e : getters.entrySet()) {
            all.put(e.getKey(), new FieldInfo(e.getKey(), e.getValue(), null));
        }
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !all.containsKey(f.getName())) {
                all.put(f.getName(), new FieldInfo(f.getName(), null, f));
            }
        }
        fields = new ArrayList<>(all.values());
    }

    public static ClassInfo forClass(Class<?> type) {
        ClassInfo info = CACHE.get(type);
        if (info == null) {
            info = new ClassInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }

    private static String decapitalize(String s) {
        // A name whose second letter is upper case is kept as it is, so getURL gives URL, while
        // getName gives name. The caller's length checks guarantee the string is never empty here.
        if (s.length() > 1 && Character.isUpperCase(s.charAt(1))) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
