/*
 * Uses reflection to check whether every field declared on an object's own class holds null.
 */
package com.zendevan.dialog;

import java.lang.reflect.Field;

public class ReflectUtil {
    /**
     * 检测一个对象声明的所有字段是否都为空
     */
    public static boolean isAllFieldsNull(Object object) {
        // Declared fields include static ones and exclude inherited ones. Primitive values come
        // back boxed and never null, so any primitive field makes the result false. A null object
        // throws.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                if (field.get(object) != null) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped, so it counts as null.
                e.printStackTrace();
            }
        }
        return true;
    }
}
