/*
 * Stand-in for the maker's com.retrofits library (not served by any registry): an array as
 * text for the log, e.g. "[a, b]".
 */
package com.retrofits.utils;

import java.util.Arrays;

public class ArrayFormatter {

    public static String format(Object[] array) {
        return Arrays.toString(array);
    }
}
