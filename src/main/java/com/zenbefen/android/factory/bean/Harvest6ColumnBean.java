/*
 * Holds a column's id, name and ext_type. Harvest6JsonUtil fills these String fields by
 * reflection, so they are never null.
 */
package com.zenbefen.android.factory.bean;

/** A column of an account, filled by Harvest6JsonUtil. */
public class Harvest6ColumnBean {
    private String id;
    private String name;
    private String ext_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExt_type() {
        return ext_type;
    }
}
