/*
 * Reads an Android system property by calling SystemProperties.get(key, default) through
 * reflection. It returns the default when the class or method cannot be reached or the call
 * throws.
 */
package app.crypto;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            return (String) method.invoke(cls, new Object[]{key, value});
        } catch (Exception e) {
            return value;
        }
    }
}
