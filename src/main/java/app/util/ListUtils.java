/*
 * The alias methods hold no checks of their own: sizeOf, getSize and count call size, get and
 * getItem call getOrNull, and safeRemove calls removeAt.
 */
package app.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list helpers: sizes of null lists are 0, out-of-range reads give null and
 * out-of-range removals do nothing.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Takes any Collection, so sets and lists both work; Map has its own overload because a Map is
     * not a Collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int sizeOf(Collection<?> list) {
        return size(list);
    }

    public static int getSize(Collection<?> list) {
        return size(list);
    }

    public static int count(Collection<?> list) {
        return size(list);
    }

    /**
     * Null also comes back when the stored element is itself null. For a three-item list, index 3
     * or -1 gives null.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T get(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return getOrNull(list, index);
    }

    /**
     * Calls List.remove(int), removing by index rather than by value; an unmodifiable list still
     * throws UnsupportedOperationException.
     */
    public static <T> T removeAt(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.remove(index);
    }

    public static <T> T safeRemove(List<T> list, int index) {
        return removeAt(list, index);
    }
}
