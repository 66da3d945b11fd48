/*
 * Passes every response, successful or not, to ActivityRepository.loadRewards; failures use
 * ResultCallback's own handling.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

final class StoreUpdateCallback extends ResultCallback {
    StoreUpdateCallback() {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        com.c3733.sdk.core.bean.ActivityRepository.getInstance().loadRewards(response);
    }
}
