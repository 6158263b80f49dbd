/*
 * Holds one subscription account as strings. Harvest6JsonUtil.fill sets every String field
 * declared here by name, so a new String field is filled from the JSON key of the same name
 * without further code.
 */
package com.zenbefen.android.factory.bean;

/** A subscription account, filled by Harvest6JsonUtil from the JSON keys of the same names. */
public class SubscribeBean {
    /**
     * Account id: used to open an account, in subscribe calls and to match refresh events.
     */
    private String site_id;
    private String name;
    private String brief;
    private String indexpic;
    private String background;
    private String fans_num;
    private String article_click_num;
    private String article_praise_num;
    private String area_name;
    /**
     * Subscription flag as text; the list adapter writes "1" or "0" after a change and reads it
     * through ConvertUtils.toBoolean.
     */
    private String is_subscribe;
    private String sort_id;
    private String type_id;
    private String content_url;

    public String getSite_id() {
        return site_id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getBackground() {
        return background;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getArticle_click_num() {
        return article_click_num;
    }

    public String getArticle_praise_num() {
        return article_praise_num;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getContent_url() {
        return content_url;
    }
}
