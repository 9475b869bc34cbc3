/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): number
 * parsing that falls back to a default for missing or malformed text.
 */
package com.library.baseui.utils.number;

public class NumberUtil {

    /**
     * The int in text, or 0.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * The int in text, or defaultValue when text is null or not an int.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The double in text, or defaultValue when text is null or not a number.
     */
    public static double toDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
