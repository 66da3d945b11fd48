package com.c3733.sdk.core.api;

/**
 * Runs on the main thread and reports a failure to the handler's callback.
 */
final class FailureDispatchTask implements Runnable {
    private CallbackHandler handler;
    private int code;
    private String msg;

    FailureDispatchTask(CallbackHandler handler, int code, String msg) {
        this.handler = handler;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public final void run() {
        handler.callback.onFailure(code, msg);
    }
}
