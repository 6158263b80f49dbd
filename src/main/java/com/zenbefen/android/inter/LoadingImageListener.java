/*
 * Result callbacks for one image load: the loaded resource, or a failure.
 */
package com.zenbefen.android.inter;

public interface LoadingImageListener {
    <T> void onResourceReady(T drawable);

    void onLoadFailed();
}
