/*
 * Passes every response, successful or not, to ActivityRepository.loadNewsList; failures use
 * ResultCallback's own handling.
 */
package com.c3733.sdk.core.api;

import com.c3733.sdk.core.view.ApiResponse;

final class StoreRemoveCallback extends ResultCallback {
    StoreRemoveCallback() {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        com.c3733.sdk.core.bean.ActivityRepository.getInstance().loadNewsList(response);
    }
}
