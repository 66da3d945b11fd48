package com.c3733.sdk.core.api;

/**
 * Runs on the main thread and tells the handler's callback that the request got its answer.
 */
final class ConnectedDispatchTask implements Runnable {
    private CallbackHandler handler;
    private String url;

    ConnectedDispatchTask(CallbackHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        handler.callback.onConnected(url);
    }
}
