/*
 * allNotNull negates hasNull, so both rely on one scan of the arguments.
 */
package app.util4;

/**
 * 空值检查: hasNull 判断参数中是否含有 null,
 * allNotNull 判断参数是否全部非 null
 */
public class ObjectUtils
{
    public static boolean allNotNull(Object... args) {
        return !hasNull(args);
    }

    public static boolean hasNull(Object... args) {
        // A null varargs array counts as holding a null, so allNotNull then returns false.
        if (args == null)  return true;
        for (Object arg : args) if (arg == null)  return true;
        return false;
    }
}
