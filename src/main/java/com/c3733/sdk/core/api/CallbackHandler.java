/*
 * Posts callback invocations to the main thread, wrapping each outcome in a task that calls the
 * stored ResultCallback there. A null callback turns every dispatch into a no-op.
 */
package com.c3733.sdk.core.api;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

public final class CallbackHandler extends Handler {

    ResultCallback callback;

    public CallbackHandler(ResultCallback callback) {
        // Binding to the main looper makes the callbacks run on the UI thread even though requests
        // finish on a worker thread.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public final synchronized void dispatchFailure(int code, String msg) {
        if (null != callback)
            post(new FailureDispatchTask(this, code, msg));
    }

    public final synchronized void dispatchSuccess(ApiResponse response) {
        Logger.logDebug("request success");
        if (null!=callback)
            post(new SuccessDispatchTask(this, response));
    }

    public final void dispatchConnected(String url) {
        if (null != callback)
            post(new ConnectedDispatchTask(this, url));
    }

    public final synchronized void dispatchSuccessString(String json) {
        if (null != callback)
            post(new SuccessStringDispatchTask(this, json));
    }
}
