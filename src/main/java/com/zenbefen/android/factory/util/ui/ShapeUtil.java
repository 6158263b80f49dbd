/*
 * Builds a new GradientDrawable on every call, a rectangle by default, with the same radius on all
 * four corners, so drawables from separate calls never share state.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    /** A rounded rectangle: corner radius, fill colour and stroke, sizes in pixels. */
    public static Drawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
