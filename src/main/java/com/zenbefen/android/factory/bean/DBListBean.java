/*
 * Carries one cached answer. Util.find sets the field named data by reflection, so that name must
 * stay.
 */
package com.zenbefen.android.factory.bean;

/** A cached list answer (Util.find / Util.save), keyed by its request URL. */
public class DBListBean {
    private String data;

    public String getData() {
        return data;
    }
}
