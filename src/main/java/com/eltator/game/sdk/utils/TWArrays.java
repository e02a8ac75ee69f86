/*
 * Linear search for an exact, case-sensitive match of value within values.
 */
package com.eltator.game.sdk.utils;

public class TWArrays {

    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
