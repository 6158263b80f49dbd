/*
 * Prepares process-wide state before any screen runs: a context for ResourceUtils, the screen
 * width in pixels in Variable.WIDTH, and the configuration. A configuration that cannot be read or
 * parsed stops the app at start, because every module screen reads its tables from it.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.context = this;
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        try {
            ConfigureUtils.init(this);
        } catch (Exception e) {
            // The original exception is kept as the cause, so the crash shows the underlying read
            // or JSON error.
            throw new IllegalStateException("assets/configure.json cannot be read", e);
        }
    }
}
