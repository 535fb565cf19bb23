package com.oblevik.painting.utils;

import java.util.List;

public class ArrayUtils {
    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
