package com.zenbefen.android.factory.bean;

/** A column of an account; Harvest6JsonUtil fills the fields from the API's JSON keys of the same names. */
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
