/*
 * Runs each blocking HTTP load on a new thread and hands the outcome back to the main thread
 * through a handler.
 */
package com.zenbefen.android.factory.util;

import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.nio.charset.StandardCharsets;

public class DataRequestUtil {

    /**
     * Bound to the main looper, so both callbacks may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** HTTP GET off the main thread; the answer, or the error, is delivered on the main thread. */
    public void request(final String url, final HGLNet.SuccessResponseListener success, final HGLNet.ErrorResponseListener error) {
        // Each call has its own thread, so overlapping requests answer in the order they finish,
        // not the order they were made.
        new Thread(() -> {
            try {
                // The body is decoded as UTF-8, whatever the server declares.
                String response = new String(HGLNet.load(url), StandardCharsets.UTF_8);
                handler.post(() -> success.successResponse(response));
            } catch (Exception e) {
                // The error text is the exception's toString, i.e. its class name and message.
                handler.post(() -> error.errorResponse(String.valueOf(e)));
            }
        }).start();
    }
}
