package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

/**
 * Passes results on, then clears SdkApiClient's busy flag on both success and failure, even when
 * there is no delegate.
 */
final class ForwardingCallback extends ResultCallback {
    private ResultCallback delegate;

    ForwardingCallback(ResultCallback cb) {
        this.delegate = cb;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onFailure(code, msg);
        }
        SdkApiClient.setBusy(false);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.delegate != null) {
            this.delegate.onSuccess(response);
        }
        SdkApiClient.setBusy(false);
    }
}
