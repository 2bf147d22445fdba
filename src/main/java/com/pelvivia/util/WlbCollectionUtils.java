/*
 * Null-safe emptiness test for any Collection, meant for guards before iterating.
 */
package com.pelvivia.util;

import java.util.Collection;

public class WlbCollectionUtils {

    /**
     * True for a null or empty collection.
     */
    public static boolean isNotValid(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
