/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): date
 * formatting with the library's patterns.
 */
package com.library.baseui.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_RECORD_TIME = "yyyy.MM.dd HH:mm";

    /**
     * date in pattern, or "" when there is no date.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
