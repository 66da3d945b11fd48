/*
 * Handles the result of a request by showing a toast and stopping the animation on the given view.
 * When a response arrives, it also has the owning Page's controller repopulate its items.
 */
package com.c3733.sdk.core.adapter;

import android.view.View;

import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.ApiResponse;

final class LoadCallback extends ResultCallback {
    private View view;
    private Page owner;

    LoadCallback(Page page, View view) {
        this.owner = page;
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        SdkUtils.showToast(message);
        this.view.clearAnimation();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            SdkUtils.showToast(Strings.successTip);
        } else {
            SdkUtils.showToast(response.getMessage());
        }
        this.view.clearAnimation();
        // Runs whether or not the response reports success; the onFailure path does not refresh.
        owner.controller.populateItems();
    }
}
