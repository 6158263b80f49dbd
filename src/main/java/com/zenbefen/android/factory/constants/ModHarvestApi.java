/*
 * Builds request URLs from a module's API table. Each name maps to a path, which is made absolute
 * with the configured host, and the parameters are appended as an encoded query. The two named
 * helpers only fix the table key.
 */
package com.zenbefen.android.factory.constants;

import android.net.Uri;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;
import java.util.TreeMap;

public class ModHarvestApi {

    public static String getSubscribeIndex(Map<String, Object> api_data, Map<String, String> params) {
        return getUrl(api_data, "subscribe_index", params);
    }

    public static String getSubscribeChildColumns(Map<String, Object> api_data, Map<String, String> params) {
        return getUrl(api_data, "subscribe_columns", params);
    }

    /** The API table's URL for key with the params as its query, in key order (the cache key stays the same). */
    public static String getUrl(Map<String, Object> api_data, String key, Map<String, String> params) {
        // A key missing from the table gives "", which resolves to the bare API host.
        Uri.Builder builder = Uri.parse(ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, key, ""))).buildUpon();
        // Example: params {type_id=3, column_id=7} always give ?column_id=7&type_id=3, whatever
        // order the map has.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
