/*
 * Collects the non-null values of each final field declared directly on a class, in the order
 * reflection returns them, into a list cast to the caller's element type.
 */
package app.device2;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalFieldReader {

    public static <T> List<T> getFinalFieldValues(Class<?> clazz) {
        // A null class gives an empty list rather than null.
        if (clazz == null) {
            return new ArrayList<>();
        }
        List<T> resultList = new ArrayList<>();
        try {
                // 获取类声明的所有字段
                Field[] fields = clazz.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // 检查字段是否为 final
                    if (Modifier.isFinal(field.getModifiers())) {
                        String finalName = field.getName();
                        if (TextUtils.isEmpty(finalName)) {
                            continue;
                        }
                        // The name string is passed as the receiver, which reflection ignores for
                        // static fields. Any throwable, such as denied access to a private field,
                        // ends the scan and leaves only the values gathered so far.
                        Object obj = field.get(finalName);
                        if (obj != null) {
                            // The cast is unchecked, so a value of the wrong type surfaces only
                            // when the caller reads it from the list.
                            resultList.add((T) obj);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return resultList;
    }
}
