/*
 * List de-duplication through a LinkedHashSet, which keeps insertion order; for example, [a, b, a,
 * c] becomes [a, b, c], and null stays null.
 */
package com.zendevan.library1.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListDuplicateUtils {

    /**
     * Keeps the first of equal entries, in order.
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
