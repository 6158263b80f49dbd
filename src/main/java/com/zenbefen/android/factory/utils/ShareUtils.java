/*
 * Builds a share link by plain concatenation: type "harvest" and id "1" give share_url_prefix +
 * "harvest/1", and a null part becomes the text "null".
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.constants.ShareVariable;

public class ShareUtils {

    /** share_url_prefix + type + "/" + id; the last two arguments are not used by this module. */
    public static String getShareLink(String type, String id, String column_id, String extra) {
        return ShareVariable.share_url_prefix + type + "/" + id;
    }
}
