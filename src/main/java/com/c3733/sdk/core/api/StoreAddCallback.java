/*
 * Passes every response, successful or not, to ActivityRepository.loadDetail; failures use
 * ResultCallback's own handling.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

final class StoreAddCallback extends ResultCallback {
    StoreAddCallback() {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        com.c3733.sdk.core.bean.ActivityRepository.getInstance().loadDetail(response);
    }
}
