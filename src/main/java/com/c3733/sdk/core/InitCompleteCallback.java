package com.c3733.sdk.core;

import com.c3733.sdk.core.api.ResultCallback;

/**
 * Forwards success to ResultCallback, then completes init on the core (a login asked for before is
 * replayed). A failed tracking request completes init too: init itself succeeded and the host was told
 * so. Keeps a reference to the parent init callback.
 */
final class InitCompleteCallback extends ResultCallback {
    private InitCallback parent;
    InitCompleteCallback(InitCallback parent){
        this.parent = parent;
    }
    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);
        CoreApi.getCoreApi().onInitComplete();
    }
    @Override
    public final void onFailure(int code, String message) {
        CoreApi.getCoreApi().onInitComplete();
    }
}
