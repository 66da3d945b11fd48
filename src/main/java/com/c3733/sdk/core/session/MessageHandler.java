package com.c3733.sdk.core.session;

/**
 * Receiver of the messages the cloud-play container sends; set through SessionManager.setMessageHandler.
 */
public interface MessageHandler {
}
