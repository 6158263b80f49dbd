/*
 * Small helpers, plus a cache in SQLite keyed by request URL. find and save both go through
 * createTable, which makes a table named after the bean class on first use, so the cache needs no
 * setup step. Each URL holds one row, and a later save replaces the earlier data.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;

public class Util {

    /** The cached bean of that class for the url (its field "data" filled), or null. */
    public static Object find(SQLiteDatabase fdb, Class<?> clazz, String url) throws Exception {
        // Example: DBListBean uses the table DBListBean. When there is no row for the url the
        // result is null, and a fresh database gives the same.
        try (Cursor cursor = fdb.rawQuery("SELECT data FROM " + createTable(fdb, clazz) + " WHERE url = ?", new String[]{url})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The class needs a no-argument constructor and a field named data, or reflection
            // throws.
            Object bean = clazz.getDeclaredConstructor().newInstance();
            Field field = clazz.getDeclaredField("data");
            field.setAccessible(true);
            field.set(bean, cursor.getString(0));
            return bean;
        }
    }

    public static void save(SQLiteDatabase fdb, Class<?> clazz, String data, String url) {
        // url is the primary key, so INSERT OR REPLACE keeps one row per URL, holding the newest
        // data.
        fdb.execSQL("INSERT OR REPLACE INTO " + createTable(fdb, clazz) + " (url, data) VALUES (?, ?)", new Object[]{url, data});
    }

    /** One table per bean class, keyed by the request URL. */
    private static String createTable(SQLiteDatabase fdb, Class<?> clazz) {
        String table = clazz.getSimpleName();
        // Runs on every find and save; IF NOT EXISTS turns the repeated calls into no-ops.
        fdb.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (url TEXT PRIMARY KEY, data TEXT)");
        return table;
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, so callers may pass views that were never found.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int toDip(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /** The image URL asking the server for that size in pixels. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // A null or empty URL comes back unchanged.
        if (isEmpty(url)) {
            return url;
        }
        // Example: "a.jpg" with 100 and 50 gives "a.jpg?width=100&height=50", and "a.jpg?x=1"
        // gives "a.jpg?x=1&width=100&height=50".
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }
}
