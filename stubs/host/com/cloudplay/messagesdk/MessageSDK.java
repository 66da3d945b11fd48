// Stand-in for the outside cloud-play message library (MessageSDK): the channel between a game running in a
// cloud-play container and the container. Outside such a container nothing is running: no config, no messages.
package com.cloudplay.messagesdk;

public class MessageSDK {
    /** Receives messages from the container. */
    public interface MessageHandler {
        void onMessage(String message);
    }

    /** Receives the result of a sent message. */
    public interface MessageCallback {
        void onResult(boolean success, String result);
    }

    public static void init(String packageName, String appKey) {
    }

    public static MessageSDK getInstance(String packageName, String appKey) {
        return new MessageSDK();
    }

    /** The container's config (JSON); empty outside a container. */
    public String getConfigInfo() {
        return "";
    }

    public void setMessageHandler(MessageHandler handler) {
    }

    public void sendMessage(String message, MessageCallback callback) {
        if (callback != null) {
            callback.onResult(false, isRunningCloud() ? "" : "not running in cloud");
        }
    }

    public boolean isRunningCloud() {
        return false;
    }

    public void disConnect() {
    }
}
