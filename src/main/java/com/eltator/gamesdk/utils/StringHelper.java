package com.eltator.gamesdk.utils;

public class StringHelper {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
