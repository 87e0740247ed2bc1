/*
 * Null-safe emptiness check for lists: null and empty both count as empty.
 */
package com.obrozo.gradetest.util;

import java.util.List;

/**
 * 集合操作
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(List list) {
        return null == list || list.isEmpty();
    }
}
