/*
 * Lenient string-to-value conversions and float rounding.
 */
package com.zenbefen.android.util;

import java.math.BigDecimal;

public class ConvertUtils {

    /** "1" and "true" (any case) are true, anything else false. */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Whitespace is trimmed first, so " TRUE " is true, while "yes" and "0" are false.
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }

    /** Throws NumberFormatException for text that is not a number. */
    public static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }

    public static float round(float value, int scale) {
        // new BigDecimal(float) takes the float's exact binary value before rounding half up:
        // 0.125f with scale 2 gives 0.13.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
