/*
 * Looks up colours through a static context that must be set first, or getColor throws
 * NullPointerException.
 */
package com.zenbefen.android.util;

import android.content.Context;

public class ResourceUtils {

    /** The application context, set when the application starts. */
    public static Context context;

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }
}
