/*
 * Sends one subscribe or unsubscribe request for an account, records the answered state in a
 * static map along with the time of the change, and then tells a callback and, optionally, the
 * event bus. goSubscribe reads its inputs from a Bundle. On a parsed answer it hands off to
 * setSubscribeEvent, which writes the same "id" and "isSubsbried" keys back, so listeners read
 * them the way goSubscribe does.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SubscribeActionUtil {

    /** The last known subscribe state of each account id. */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /** Asks the server for the opposite of bundle "isSubsbried" for bundle "id"; the callback gets the answer. */
    public static void goSubscribe(Context context, final Bundle bundle, final ISubscribeCallback callback) {
        final String id = bundle.getString("id");
        // The bundle holds the current state, so the request asks for its opposite: "isSubsbried"
        // false or absent gives subscribe true and the "subscribe" endpoint.
        final boolean subscribe = !bundle.getBoolean("isSubsbried");
        Map<String, Object> api_data = ConfigureUtils.getApiData(bundle.getString("sign"));
        String url = ModHarvestApi.getUrl(api_data, subscribe ? "subscribe" : "unsubscribe", Collections.singletonMap("site_id", id));
        // Called before the request is sent, so the caller can show progress even when the answer
        // later fails.
        callback.startSubscribe(subscribe);
        new DataRequestUtil().request(url, response -> {
            boolean state;
            String message;
            try {
                JSONObject json = new JSONObject(response);
                // A missing key, non-JSON text or a non-object "data" throws and ends in
                // subscribeError below, with nothing recorded. The state comes from the server, so
                // "1" gives true whatever was asked for.
                state = ConvertUtils.toBoolean(json.getJSONObject("data").getString("is_subscribe"));
                message = json.optString("message");
            } catch (Exception e) {
                callback.subscribeError(subscribe, String.valueOf(e));
                return;
            }
            // Only reached on a parsed answer; the map and timestamp change before the callback,
            // so code it triggers already sees them.
            subscribeMap.put(id, state);
            Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
            callback.subscribeSuccess(state, message);
            if (bundle.getBoolean("subscribeNeedSendEvent")) {
                // A fresh Bundle, so the request bundle is not altered; footer refresh is off on
                // this path.
                setSubscribeEvent(new Bundle(), false, state, id);
            }
        }, error -> callback.subscribeError(subscribe, error));
    }

    /** Posts the change; with isSubscribeFooterRefresh the content page at bundle "columnPosition" reloads. */
    public static void setSubscribeEvent(Bundle bundle, boolean isSubscribeFooterRefresh, boolean isSubscribed, String id) {
        // Writes into the bundle passed in, so the caller's bundle carries these keys afterwards.
        bundle.putString("id", id);
        bundle.putBoolean("isSubsbried", isSubscribed);
        bundle.putBoolean("isSubscribeFooterRefresh", isSubscribeFooterRefresh);
        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
    }
}
