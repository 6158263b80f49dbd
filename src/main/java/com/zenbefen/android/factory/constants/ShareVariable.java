/*
 * Holds share settings, which ConfigureUtils.init sets at start.
 */
package com.zenbefen.android.factory.constants;

public class ShareVariable {
    /** Set from the configuration; empty when no share link is generated. */
    public static String share_url_prefix = "";
}
