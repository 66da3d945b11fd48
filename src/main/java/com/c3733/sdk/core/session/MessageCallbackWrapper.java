/*
 * Adapts the message SDK's send result to the sender's MessageCallback: every result is logged,
 * and only a failure is passed on.
 */
package com.c3733.sdk.core.session;

import com.c3733.sdk.core.util.Logger;
import com.cloudplay.messagesdk.MessageSDK;

/**
 * Hands the message SDK's send result to the sender's callback.
 */
final class MessageCallbackWrapper implements MessageSDK.MessageCallback {
    private SessionManager manager;
    private MessageCallback callback;

    MessageCallbackWrapper(SessionManager manager, MessageCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String result) {
        Logger.log("cloud send", success + ":" + result);
        // A failure is reported with code -1 and the SDK's result text as the message, and it is
        // dropped when no callback was given.
        if (!success && callback != null) {
            callback.onFailure(-1, result);
        }
    }
}
