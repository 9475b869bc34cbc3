/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): text
 * helpers: coloured spans, phone number check, masking and price text.
 */
package com.library.baseui.util.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class SpanUtil {

    /**
     * texts[i] joined in order, each in colors[i] ("#RRGGBB").
     */
    public static Spanned getColorSpanned(String[] colors, String[] texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int start = builder.length();
            builder.append(texts[i]);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * text with the characters from start up to end (exclusive) in color ("#RRGGBB").
     */
    public static Spanned getColorSpanned(String color, String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Keeps the first start and the last end characters and puts '*' in place of the rest,
     * e.g. mask("13812345678", 3, 4) is "138****5678". Shorter text is returned as it is.
     */
    public static String mask(String text, int start, int end) {
        if (text == null || text.length() <= start + end) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, start));
        for (int i = start; i < text.length() - end; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - end)).toString();
    }

    /**
     * A price in yuan with two decimals, e.g. 12.5 is "12.50".
     */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }
}
