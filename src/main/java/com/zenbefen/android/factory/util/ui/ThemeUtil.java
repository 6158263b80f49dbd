/*
 * Sets an ImageView's drawable from a resource id; the form that takes a Context ends in the same
 * call.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        setImageResource(imageView, resId);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
