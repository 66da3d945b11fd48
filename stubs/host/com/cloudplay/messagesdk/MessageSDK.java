// Stand-in for the outside cloud-play message library (MessageSDK): the channel between a game running in a
// cloud-play container and the container. Outside such a container nothing is running: no config, no messages.
package com.cloudplay.messagesdk;

import java.util.HashMap;
import java.util.Map;

public class MessageSDK {
    /** Receives messages from the container. */
    public interface MessageHandler {
        void onMessage(String message);
    }

    /** Receives the result of a sent message. */
    public interface MessageCallback {
        void onResult(boolean success, String result);
    }

    private static final Map<String, MessageSDK> instances = new HashMap<>();
    private MessageHandler handler;
    private boolean connected;

    public static synchronized void init(String packageName, String appKey) {
        getInstance(packageName, appKey).connected = true;
    }

    public static synchronized MessageSDK getInstance(String packageName, String appKey) {
        String key = packageName + "/" + appKey;
        MessageSDK sdk = instances.get(key);
        if (sdk == null) {
            sdk = new MessageSDK();
            instances.put(key, sdk);
        }
        return sdk;
    }

    /** The container's config (JSON); empty outside a container. */
    public String getConfigInfo() {
        return "";
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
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
        connected = false;
        handler = null;
    }
}
