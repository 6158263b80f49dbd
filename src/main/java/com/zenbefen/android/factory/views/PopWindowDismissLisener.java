/*
 * Callback run when a SmartPopupWindow is dismissed by any means.
 */
package com.zenbefen.android.factory.views;

public interface PopWindowDismissLisener {
    void disMisss();
}
