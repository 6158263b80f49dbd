/*
 * Process-wide static settings and state that other classes read and write directly.
 */
package com.zenbefen.android.factory.variable;

public class Variable {
    /** Screen width in pixels, set when the application starts. */
    public static int WIDTH;
    /** Time of the last subscribe change (SubscribeActionUtil). */
    public static long Mix12SubscribeRefreshTime;
    public static String briefPrefix = "";
    public static String titlePostfix = "";
    /**
     * The subscribe button's texts for the unsubscribed and subscribed states; the tests compare
     * the screen against these fields.
     */
    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";
}
