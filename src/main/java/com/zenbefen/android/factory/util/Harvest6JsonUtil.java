/*
 * Turns the API's JSON answers into beans. getData pulls the "data" array out of an answer. The
 * list readers walk that array and fill a new bean for each element with fill, which copies JSON
 * values into the bean's String fields by name, so the beans need no parsing code of their own.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest6ColumnBean;
import com.zenbefen.android.factory.bean.SubscribeBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Parses the API's answers: {"data": {...}} for one account, {"data": [...]} for lists. */
public class Harvest6JsonUtil {

    public static SubscribeBean getSubscribe(JSONObject json) throws Exception {
        // A null object gives null rather than an empty bean.
        return json == null ? null : fill(new SubscribeBean(), json);
    }

    /** The accounts of a list answer, leaving out the one whose site_id is exceptId. */
    public static ArrayList<SubscribeBean> getSubscribeList(String json, String exceptId) throws Exception {
        ArrayList<SubscribeBean> list = new ArrayList<>();
        JSONArray array = getData(json);
        for (int i = 0; i < array.length(); i++) {
            SubscribeBean bean = getSubscribe(array.getJSONObject(i));
            // site_id is never null after fill, so a null exceptId leaves nothing out; with
            // exceptId "5", the account whose site_id is "5" is dropped.
            if (!TextUtils.equals(exceptId, bean.getSite_id())) {
                list.add(bean);
            }
        }
        return list;
    }

    public static ArrayList<Harvest6ColumnBean> getColumnBeanList(String json) throws Exception {
        ArrayList<Harvest6ColumnBean> list = new ArrayList<>();
        JSONArray array = getData(json);
        for (int i = 0; i < array.length(); i++) {
            // Every element must be an object, or getJSONObject throws and no list is returned.
            list.add(fill(new Harvest6ColumnBean(), array.getJSONObject(i)));
        }
        return list;
    }

    public static JSONArray getData(String json) throws JSONException {
        // A body that is not a JSON object throws. A missing data key, or one that is not an
        // array, gives an empty array, so callers see no rows rather than an error.
        JSONArray array = new JSONObject(json).optJSONArray("data");
        return array == null ? new JSONArray() : array;
    }

    /** Sets each String field of the bean to the JSON value of the same name ("" when absent). */
    private static <T> T fill(T bean, JSONObject json) throws IllegalAccessException {
        // Only fields declared in the bean's own class count, not inherited ones; fields that are
        // not String are left alone.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                // optString turns numbers and booleans into text, e.g. 12 into "12", and gives ""
                // for a missing key.
                field.set(bean, json.optString(field.getName()));
            }
        }
        return bean;
    }
}
