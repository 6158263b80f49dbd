/*
 * Callbacks for one subscribe request: when it starts, when the server answers, or when it fails.
 */
package com.zenbefen.android.factory.util.fusion;

public interface ISubscribeCallback {
    void startSubscribe(boolean subscribe);

    void subscribeSuccess(boolean subscribe_status, String message);

    void subscribeError(boolean subscribe, String error);
}
