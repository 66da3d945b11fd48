package com.c3733.sdk.core;

import com.c3733.sdk.core.api.ResultCallback;

/**
 * Only forwards success to ResultCallback and keeps a reference to the parent init callback.
 */
final class InitCompleteCallback extends ResultCallback {
    private InitCallback parent;
    InitCompleteCallback(InitCallback parent){
        this.parent = parent;
    }
    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);
    }
}
