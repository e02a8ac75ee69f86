/*
 * Treats null, empty and whitespace-only strings alike as empty; isNotEmpty is its exact negation.
 */
package com.lanrato.h5gamessdk.utils.util;

public class StringVerifyUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
