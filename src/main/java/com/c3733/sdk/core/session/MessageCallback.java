package com.c3733.sdk.core.session;

/**
 * Told when a message sent through SessionManager.sendMessage did not reach the container.
 */
public interface MessageCallback {
    void onFailure(int code, String message);
}
