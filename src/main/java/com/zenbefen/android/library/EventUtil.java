/*
 * One shared wrapper over the default EventBus that packs each post into an EventBean and matches
 * received beans by sign and action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts EventBean(sign, action, object) through EventBus; subscribers take EventBean.
 */
public class EventUtil {

    private static final EventUtil INSTANCE = new EventUtil();

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // The guard makes a second register call do nothing; EventBus itself rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // Null-safe: a null event gives false, and two null strings count as equal.
        return event != null && TextUtils.equals(sign, event.sign) && TextUtils.equals(action, event.action);
    }
}
