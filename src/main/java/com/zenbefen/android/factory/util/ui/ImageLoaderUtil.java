/*
 * Shows a placeholder in an ImageView, then replaces it with a bitmap fetched through
 * HGLImageLoader, whose listener runs on the main thread.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbefen.android.factory.modharveststyle6.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

public class ImageLoaderUtil {

    public static final int default_avatar = R.drawable.harvest6_default_avatar;

    /** Shows the default image, then the one at url (asked for at width x height pixels) once it has loaded. */
    public static void loadingImg(Context context, String url, final ImageView imageView, int defaultRes, int width, int height) {
        // Set first, so a blank url or a failed load leaves the placeholder rather than an earlier
        // image.
        imageView.setImageResource(defaultRes);
        if (Util.isEmpty(url)) {
            return;
        }
        HGLImageLoader.loadingImg(context, Util.getImageUrlByWidthHeight(url, width, height), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T drawable) {
                // HGLImageLoader only ever delivers the Bitmap it decoded, so this cast holds.
                imageView.setImageBitmap((Bitmap) drawable);
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }
}
