/*
 * Filters repeated taps. Each instance remembers the uptime of the last tap it let through, and
 * passes a tap on to onClickEffective only when INTERVAL ms or more have passed since then.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** Drops a tap that follows the last effective one within INTERVAL milliseconds. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    public static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the first tap through, since uptime is never negative: now -
     * (-500) >= 500.
     */
    private long lastClickTime = -INTERVAL;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // Example: for taps at 1000, 1300 and 1600 ms, 1000 passes, 1300 is dropped (300 < 500)
        // and 1600 passes (600 since 1000). A dropped tap does not move the window.
        if (now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(view);
    }
}
