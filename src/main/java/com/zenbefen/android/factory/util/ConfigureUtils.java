/*
 * Loads assets/configure.json once at start into nested maps and answers path lookups on them.
 * init must run before any lookup; until then mainConfig is empty and every table lookup gives an
 * empty map. Module tables sit under module/<sign>, and getUrl turns relative API paths into full
 * ones using api_host.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;

import com.zenbefen.android.factory.constants.ShareVariable;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/** The configuration (assets/configure.json): API host, share_url_prefix, and per module sign its tables. */
public class ConfigureUtils {

    /**
     * Nested maps: JSON objects become maps, and every other value becomes its string form.
     */
    public static Map<String, Object> mainConfig = new HashMap<>();
    /**
     * Empty until init runs; getUrl puts it in front of relative paths.
     */
    public static String api_host = "";

    public static void init(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("configure.json")) {
            // The \A delimiter makes Scanner return the whole file as one token; an empty file
            // throws, and so does init.
            mainConfig = toMap(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        }
        api_host = getMultiValue(mainConfig, "api_host", "");
        ShareVariable.share_url_prefix = getMultiValue(mainConfig, "share_url_prefix", "");
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // Arrays, numbers and booleans are kept as their JSON text, e.g. true becomes "true"
            // and [1,2] becomes "[1,2]"; only objects are walked further.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : String.valueOf(value));
        }
        return map;
    }

    /** The "attrs" and "api" tables of the module with that sign. */
    public static Map<String, Object> getModuleData(String sign) {
        return getMap(mainConfig, "module/" + sign);
    }

    /** The "api" table of the module with that sign. */
    public static Map<String, Object> getApiData(String sign) {
        return getMap(getModuleData(sign), "api");
    }

    /** The table or string at a path such as "attrs/userCenterAttrs", or null. */
    private static Object getValue(Map<String, Object> map, String path) {
        Object value = map;
        // Example: "module/news/api" walks mainConfig → module → news → api. A missing key gives
        // null, and so does a string met before the last key.
        for (String key : path.split("/")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, Object> map, String path) {
        Object value = getValue(map, path);
        // Never null: a missing path or a value that is not a table gives a new empty map, so
        // changes made to that map are not kept.
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    public static String getMultiValue(Map<String, Object> map, String path, String defaultValue) {
        Object value = getValue(map, path);
        // A table at the path also gives the default, since only strings are returned.
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Absolute URLs stay; relative paths are resolved against the configured API host. */
    public static String getUrl(String url) {
        // Example: with api_host "H", the path "a/b" becomes "Ha/b"; no slash is added between the
        // two.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return api_host + url;
    }

    /** An empty or malformed colour gives black. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
