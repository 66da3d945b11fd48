/*
 * Carries an ApiResponse into the handler's callback onSuccess when the handler runs it on the
 * main thread.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

final class SuccessDispatchTask implements Runnable {
    private ApiResponse response;
    private CallbackHandler handler;

    SuccessDispatchTask(CallbackHandler handler, ApiResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void run() {
        handler.callback.onSuccess(response);
    }

}
