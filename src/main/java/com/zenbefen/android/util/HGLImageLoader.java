/*
 * Loads an image on a new background thread for each call, fetching it anew every time, and
 * reports the result back on the main thread.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.inter.LoadingImageListener;

public class HGLImageLoader {

    /**
     * Fetches and decodes the bitmap off the main thread; the listener is called on the main thread.
     */
    public static void loadingImg(Context context, final String url, final LoadingImageListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = HGLNet.load(url);
                // decodeByteArray returns null for bytes that are not an image, which also ends in
                // onLoadFailed.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                // reported as onLoadFailed below
            }
            final Bitmap result = bitmap;
            // A Handler on the main looper, so listeners may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    listener.onResourceReady(result);
                } else {
                    listener.onLoadFailed();
                }
            });
        }).start();
    }
}
