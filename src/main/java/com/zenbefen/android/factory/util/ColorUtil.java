/*
 * Resolves a colour string through ConfigureUtils.parseColor, so an empty or malformed one gives
 * black.
 */
package com.zenbefen.android.factory.util;

public class ColorUtil {

    public static int getColor(String color) {
        return ConfigureUtils.parseColor(color);
    }
}
