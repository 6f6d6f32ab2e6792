/*
 * Small collection helpers for the commercial ad code; the null check here saves callers a
 * separate guard.
 */
package com.daltedex.dialer.commercial.util;

import java.util.Collection;

public class CommercialUtil {

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
