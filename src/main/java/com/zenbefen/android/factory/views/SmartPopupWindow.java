/*
 * Wraps PopupWindow with a builder that sets the size and a dismiss callback before the caller
 * shows the popup below an anchor.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A focusable popup that a touch outside dismisses, telling its PopWindowDismissLisener. */
public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View contentView) {
        // Width and height start at 0, so setSize must run before showing or the popup has no
        // size; the true flag makes it focusable.
        super(contentView, 0, 0, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /** Only the form that is used is supported: vertical 2 with horizontal 0, below the anchor and centred on it. */
    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity) {
        // The x offset centres the popup on the anchor: a 300 px anchor and a 200 px popup give
        // (300 - 200) / 2 = 50, and a wider popup gets a negative offset.
        showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 0);
    }

    public static class Builder {
        private final SmartPopupWindow window;

        private Builder(View contentView) {
            window = new SmartPopupWindow(contentView);
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(contentView);
        }

        public Builder setSize(int width, int height) {
            window.setWidth(width);
            window.setHeight(height);
            return this;
        }

        public Builder setOutsideTouchDismissLisener(PopWindowDismissLisener listener) {
            // Goes through setOnDismissListener, so it fires on every dismiss, including an
            // explicit dismiss() call, not only on an outside touch.
            window.setOnDismissListener(listener::disMisss);
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            return window;
        }
    }
}
