/*
 * Creates a column bar whose colours are already read from the module data; the caller still
 * supplies the tags and wires the pager.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import java.util.Map;

public class CompUtil {

    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, Object> module_data) {
        CompColumnBarBaseOfTabLayout bar = new CompColumnBarBaseOfTabLayout(context);
        bar.setModuleData(module_data);
        return bar;
    }
}
