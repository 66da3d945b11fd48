package com.c3733.sdk.core.api;

/**
 * Runs on the main thread and hands the raw body to the handler's callback, so DecryptingCallback
 * sees it before it is parsed.
 */
final class SuccessStringDispatchTask implements Runnable {
    private CallbackHandler handler;
    private String json;

    SuccessStringDispatchTask(CallbackHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public final void run() {
        handler.callback.onSuccess(json);
    }
}
