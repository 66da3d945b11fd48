/*
 * Result callback that leaves success responses to ResultCallback's default handling, unchanged.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.view.ApiResponse;

final class PassThroughCallback extends ResultCallback {

    private CoreApi api;

    PassThroughCallback(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        super.onSuccess(response);
    }
}
