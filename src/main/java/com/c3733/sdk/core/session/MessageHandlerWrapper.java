/*
 * Receives messages from the message SDK on behalf of a session's MessageHandler.
 */
package com.c3733.sdk.core.session;

import com.c3733.sdk.core.util.Logger;
import com.cloudplay.messagesdk.MessageSDK;

/**
 * Hands the message SDK's messages to the session's handler.
 */
final class MessageHandlerWrapper implements MessageSDK.MessageHandler {
    private SessionManager manager;
    private MessageHandler handler;

    MessageHandlerWrapper(SessionManager manager, MessageHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public final void onMessage(String message) {
        // Each incoming message is written to the log.
        Logger.log("cloud message", message);
    }
}
